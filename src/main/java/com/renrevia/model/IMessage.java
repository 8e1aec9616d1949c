/*
 * Accessors a message exposes: board, forum, locale, title, body, posting user's ID and name, and
 * guid.
 */
package com.renrevia.model;

public interface IMessage
{
    public DiscussionBoard discussionBoard();
   
    public String title();
    
    public String body();
    
    public DBForum forum();
    
    public Locale locale();
    
    public String userID();
    
    public String userName();
    
    public String guid();
}
