package com.renrevia.model.utilities;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.Content;
import com.renrevia.model.ContentChannel;
import com.renrevia.model.ContentMetaData;
import com.renrevia.model.ContentTextPub;
import com.renrevia.model.ContentValue;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSSet;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a pub's XML, and its metadata XML if present. It inserts one ContentValue per chunk of
 * text for each element whose xpath is in the channel's active list.
 */
public class ContentValueGenerator
{
  public static Logger logger = Logger.getLogger(com.renrevia.model.utilities.ContentValueGenerator.class);
  /**
   * Longest value stored in one record. Longer text is split across several records with
   * increasing sequence numbers.
   */
  public static final int MAX_CHUNK_SIZE=600;
  

  public void generateContentValues(EOEditingContext ec, ContentTextPub ctp) throws CVDatabaseException
  {
    
    try 
    {
      SAXParser parser = new SAXParser();
      // Must run before parse so entity references are not fetched from outside the document.
      disableExternalEntities(parser);
      ContentValueHandler handler = new ContentValueHandler();
      handler.setContentTextPub(ctp);
      handler.setEc(ec);
      parser.setContentHandler(handler);
      parser.setErrorHandler(handler);
      String xml=ctp.xml();
      if (logger.isDebugEnabled())
      {
          logger.debug("The xml = "+xml);
      }
      // Records are only inserted into ec here; nothing in this class saves them.
      parser.parse(new InputSource(new StringReader(xml)));
      if (logger.isDebugEnabled())
      {
          logger.debug("parsed");
      }
      //now look for the meta data xml and generate
      Content content = ctp.content();
      if (content.hasMetaData())
      {
          ContentMetaData metaData = content.contentMetaData();
          xml = metaData.xml();
          if (xml != null)
          {
            //need to create a new parser we do not want to reuse the old one
            parser = new SAXParser();
            disableExternalEntities(parser);
            // A new handler also starts with an empty xpath stack and node sequence 0 for the
            // metadata document.
            handler = new ContentValueHandler();
            // Must be set before setContentTextPub, which picks the metadata xpath list from this
            // flag.
            handler.useMetaSchema = true;
            handler.setContentTextPub(ctp);
            handler.setEc(ec);
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);
            if (logger.isDebugEnabled())
            {
              logger.debug("meta xml = " + xml);
            }
            parser.parse(new InputSource(new StringReader(xml)));
          }
      }
    }
    catch (Throwable e)
    {
      logger.error("The ctp recordid = "+ctp.guid(), e);
      // Every failure, including parse errors and runtime exceptions, reaches the caller as a
      // CVDatabaseException.
      CVDatabaseException dbException = new CVDatabaseException(e);
      dbException.appendLogInfo("ContentValueGenerator.generateContentValues() -- Problem while generating ContentValues record");
      throw dbException;
    }
  }
  
  /**
   * Keeps the parser from resolving external entities
   * @param parser SAXParser
   */
  private void disableExternalEntities(SAXParser parser) throws SAXException
  {
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  }
  
  
  class ContentValueHandler extends DefaultHandler
  {
    private Stack xpathStack = null;
    private int nodeSequence = 0;
    private ContentTextPub contentTextPub=null;
    private EOEditingContext ec=null;
    private StringBuffer currentChunk=null;
    private NSSet activeXpaths = null;
    private boolean useMetaSchema = false;
    
    public ContentValueHandler()
    {
      xpathStack = new Stack();
    }
    /**
     * 
     * @param uri String
     * @param name String
     * @param qName String
     * @param atts Attributes
     */
    public void startElement(String uri, String name, String qName, Attributes atts)
    {
      // The stack mirrors the open elements and is popped in endElement.
      currentChunk = null;
      xpathStack.push(name);
    }
    
    /**
     * Handles the character data within each valid xml node 
     * @param ch char[]
     * @param start int
     * @param length int
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
      // Text for one element may arrive in several calls, so it is collected until the element
      // ends.
      if (currentChunk == null)
      {
        currentChunk = new StringBuffer();
      }
      currentChunk.append(new String(ch, start, length));
    }
    
    /**
     * 
     * @param uri String
     * @param name String
     * @param qName String
     */
    public void endElement(String uri, String name, String qName) throws SAXException
    {
      if (currentChunk != null && currentChunk.length() > 0)
      {
        // activeXpaths stays null when the pub, its content, its channel or the list is missing,
        // and no values are stored then.
        String xpath = buildXpathString();
        //chunk oversized content into records of at most MAX_CHUNK_SIZE characters
        if (activeXpaths != null && activeXpaths.containsObject(xpath))
        {
          char[] chars = currentChunk.toString().toCharArray();
          handleCharactersAndGenerateRecords(chars, 0, chars.length, xpath);
          // Counts stored elements across the document. All chunks of one element share this
          // number.
          nodeSequence++;
        }
      }
      // Reset so this element's text is not counted again for its parent.
      currentChunk = null;
      xpathStack.pop();
    }
    
    /**
     * 1300 characters give chunks of 600, 600 and 100 with sequences 0, 1 and 2.
     */
    public void handleCharactersAndGenerateRecords(char[] ch,int start, int length, String xpath)
    {
      int sequence = 0;//the sequence of the chunk
      int startIndex = start;//the start of the new build
      int lengthToUse = length;//the length we are going to use
      int totalLengthToUse = length;//the length we haven't used.
      int i=0;
      String chunk=null;
      
      for (i=0;i<length; i+=MAX_CHUNK_SIZE)
      {
        if (totalLengthToUse >= MAX_CHUNK_SIZE)
        {
          lengthToUse = MAX_CHUNK_SIZE;
        }
        else
        {
          // The remainder is below MAX_CHUNK_SIZE here, so the modulo leaves it unchanged.
          lengthToUse = totalLengthToUse % MAX_CHUNK_SIZE;
        }
        chunk = new String(ch, startIndex, lengthToUse);
        //decrement the total
        totalLengthToUse -= lengthToUse;
        //increment the start index
        startIndex += lengthToUse;
        //generate the contentValue record
        generateContentValueRecord(xpath,chunk,sequence++);
        chunk=null;
      }
      //no need to blank things out because they are set every time in the loop.
    }
    
    public void generateContentValueRecord(String xpath,String value,int sequence)
    {
      ContentValue contentValue = new ContentValue();
      ec.insertObject(contentValue);
      contentValue.addObjectToBothSidesOfRelationshipWithKey(contentTextPub.content(), ContentValue.contentKey());
      contentValue.addObjectToBothSidesOfRelationshipWithKey(contentTextPub, ContentValue.contentTextPubKey());
      // Metadata values are stored without a locale.
      if (!useMetaSchema)
      {
        contentValue.setLocale(contentTextPub.locale());
      }
      
      contentValue.setXpath(xpath);
      contentValue.setValue(value);
      contentValue.setNodeSequence(new Integer(nodeSequence));
      contentValue.setSequence(new Integer(sequence));
    } 
    
    /**
     * Builds a string that represents the xpath of the current location in the xml
     * @return String
     */
    public String buildXpathString()
    {
      // A stack of doc, body, p gives "//doc/body/p". An empty stack gives "".
      StringBuffer sb = new StringBuffer();
      if (xpathStack.size() > 0)
      {
        sb.append("//");
        Enumeration e = xpathStack.elements();
        while (e.hasMoreElements())
        {
          String node = (String)e.nextElement();
          sb.append(node);
          if (e.hasMoreElements())
          {
            sb.append("/");
          }
        }
      }
      return sb.toString();
    }
    
    public ContentTextPub getContentTextPub()
    {
      return contentTextPub;
    }

    public void setContentTextPub(ContentTextPub val)  throws CVDatabaseException
    {
      // The xpath list is chosen from useMetaSchema as it stands now. It is left unchanged when
      // the pub, content, channel or list is null.
      contentTextPub=val;
      if (contentTextPub != null)
      {
        if (contentTextPub.content() != null)
        {
          ContentChannel channel = this.contentTextPub.contentChannel();
          if (channel != null)
          {
            try
            {
              if (useMetaSchema)
              {
                NSArray temp = channel.sortedMetaXpathArrayWithDataListAsString();
                if (temp!=null)
                {
                  activeXpaths = new NSSet(temp);
                }
              }
              else
              { 
                NSArray temp =  channel.sortedXpathArrayWithDataListAsString();
                if (temp!=null)
                {
                  activeXpaths = new NSSet(temp);
                }
              }
            }
            catch(CVDatabaseException e)
            {
              e.appendLogInfo("ContentValueGenerator.ContentValueHandler.setContentTextPub() -- Unable to retrieve list of active xpaths for contentChannel");
              throw e;
            }
          }
        }
      }
    }
    
    public EOEditingContext getEc()
    {
      return ec;
    }
    
    public void setEc(EOEditingContext ec)
    {
      this.ec = ec;
    }
  }
  
}
