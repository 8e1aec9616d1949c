/*
 * Builds preview links from this record's stored template URL. The template's "<ID>" and "<DOCID>"
 * tokens are replaced with a content id and a document id. When asked, an IQ_SESSION_ID query
 * parameter taken from IQSession is appended. The public overloads check their arguments and
 * delegate to one private builder. The ContentText overloads pass "S:" followed by the text's guid
 * as the content id. The result is null when no template URL is stored.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.IQSession;

public class ContentPreviewUrl
extends _ContentPreviewUrl
{
  public static final String CONTENT_ID_REPLACEMENT_TOKEN = "<ID>";
  public static final String DOC_ID_REPLACEMENT_TOKEN = "<DOCID>";
  
  public void prepareForDeletion() throws CVException
  {
    if(contentChannel()!=null)
    {
      removeObjectFromBothSidesOfRelationshipWithKey(contentChannel(), contentChannelKey());
    }
  }
  
  /**
   * For example, a text with guid "abc" substitutes "S:abc" for every "<ID>".
   */
  public String url(ContentText contentText)
  {
    if (contentText == null)
    {
      throw new IllegalArgumentException("contentText is required");
    }
    return url(false, "S:" + contentText.guid(), contentText.documentID());
  }
  
  public String url(Content content)
  {
    if (content == null)
    {
      throw new IllegalArgumentException("content is required");
    }
    return url(false, content.guid(), content.documentID());
  }
  
  public String urlPreserveIQSession(ContentText contentText)
  {
    if (contentText == null)
    {
      throw new IllegalArgumentException("contentText is required");
    }
    return url(true, "S:" + contentText.guid(), contentText.documentID());
  }
  
  public String urlPreserveIQSession(Content content)
  {
    if (content == null)
    {
      throw new IllegalArgumentException("content is required");
    }
    return url(true, content.guid(), content.documentID());
  }
  
  /**
   * Both ids are required here. The private builder itself tolerates null or empty ids by leaving
   * their tokens unreplaced.
   */
  public String urlPreserveIQSession(String contentID, String documentID)
  {
    if (contentID == null)
    {
      throw new IllegalArgumentException("contentID is required");
    }
    if (documentID == null)
    {
      throw new IllegalArgumentException("documentID is required");
    }
    return url(true, contentID, documentID);
  }
  
  /**
   * Example: the template "h/v?id=<ID>&d=<DOCID>" with ids "42" and "7" gives "h/v?id=42&d=7".
   * Each search resumes past the inserted id, so a token that happens to appear inside the
   * inserted text is not replaced again.
   */
  private String url(boolean addIQSessionID, String contentID, String documentID)
  {
    String previewURL = null;
    if (super.url() != null)
    {
      StringBuilder partialURL = new StringBuilder(super.url());
      if (contentID != null && contentID.length() > 0)
      {
        // replace all occurances of "<ID>" with the contentID
        for (int index = partialURL.indexOf(CONTENT_ID_REPLACEMENT_TOKEN); index > -1; index =
                                       partialURL.indexOf(CONTENT_ID_REPLACEMENT_TOKEN, index + contentID.length()))
        {
          partialURL.replace(index, index + CONTENT_ID_REPLACEMENT_TOKEN.length(), contentID);
        }
      }
      if (documentID != null && documentID.length() > 0)
      {
        // replace all occurances of "<DOCID>" with the documentID
        for (int index = partialURL.indexOf(DOC_ID_REPLACEMENT_TOKEN); index > -1; index =
                                       partialURL.indexOf(DOC_ID_REPLACEMENT_TOKEN, index + documentID.length()))
        {
          partialURL.replace(index, index + DOC_ID_REPLACEMENT_TOKEN.length(), documentID);
        }
      }
      if (addIQSessionID)
      {
        // append query param (IQ_SESSION_ID, sessionid)
        int indexOfQueryStringDelimiter = partialURL.indexOf("?");
        // Three cases: no "?" appends "?"; a trailing "?" appends nothing, since the parameter can
        // follow directly; a "?" followed by anything appends "&". For example, "a?x=1" becomes
        // "a?x=1&IQ_SESSION_ID=..." and "a?" becomes "a?IQ_SESSION_ID=...".
        if (indexOfQueryStringDelimiter > -1)
        {
          if (indexOfQueryStringDelimiter + 1 < partialURL.length())
          {
            partialURL.append('&'); // add separator
          }
        }
        else
        {
          partialURL.append('?');
        }
        partialURL.append("IQ_SESSION_ID");
        partialURL.append('=');
        partialURL.append(IQSession.getIQSessionID());
      }
      previewURL = partialURL.toString();
    }
    return previewURL;
  }
}
