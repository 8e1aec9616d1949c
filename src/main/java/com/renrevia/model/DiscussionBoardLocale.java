/*
 * Concrete entity class that adds nothing to its generated superclass.
 */
package com.renrevia.model;

public class DiscussionBoardLocale extends _DiscussionBoardLocale {

  public DiscussionBoardLocale() {
  }
  
}
