/*
 * Concrete entity class that adds nothing beyond its generated superclass.
 */
package com.renrevia.model;

public class DiscussionBoardSite extends _DiscussionBoardSite {

  public DiscussionBoardSite() {
  }
  
}
