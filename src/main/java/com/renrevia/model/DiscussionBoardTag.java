/*
 * Concrete entity class with nothing added to its generated superclass.
 */
package com.renrevia.model;

public class DiscussionBoardTag extends _DiscussionBoardTag {

  public DiscussionBoardTag() {
  }
}
