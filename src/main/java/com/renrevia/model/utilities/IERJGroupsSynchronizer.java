/*
 * Keeps the EOF caches of several application instances in step by sending committed cache changes
 * over a JGroups channel and applying the changes other members send. The constructor builds the
 * channel from a properties resource and a bind address, join connects it to the group, and listen
 * installs the receiver. Each received message is read twice from the start: a first pass clears
 * application caches and posts notifications for each changed entity, and a second pass builds the
 * RemoteChange that is queued for EOF.
 */
package com.renrevia.model.utilities;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.model.AbstractEO;
import com.renrevia.model.AbstractLocaleResource;
import com.renrevia.model.ContentChannelResource;
import com.renrevia.model.DBForumResource;
import com.renrevia.model.EOFactory;
import com.renrevia.model.LocalizedTokens;
import com.renrevia.model.ReplacementTokens;
import com.renrevia.model.ReputationLevelResource;
import com.renrevia.model.SecurityRole;
import com.renrevia.model.Site;
import com.renrevia.model.Tag;
import com.renrevia.model.TagResource;
import com.renrevia.model.XMLSchemaAttributeResource;
import com.webobjects.appserver.WOApplication;
import com.webobjects.eoaccess.EOEntityClassDescription;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyGlobalID;
import com.webobjects.eocontrol._EOVectorKeyGlobalID;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSNotificationCenter;

import er.extensions.eof.ERXDatabase;
import er.extensions.eof.ERXObjectStoreCoordinatorSynchronizer;
import er.extensions.foundation.ERXProperties;
import er.extensions.remoteSynchronizer.ERXRemoteSynchronizer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.log4j.Logger;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class IERJGroupsSynchronizer extends ERXRemoteSynchronizer {
	
	private String _groupName;
	private JChannel _channel;
	/**
	 * These are the record tags read as the first byte of each cache change in _readCacheChange2.
	 * They have to match the codes used by the writing side, or the stream does not parse.
	 */
	private static final int INSERT = 3;
	private static final int UPDATE = 4;
	private static final int DELETE = 5;
	private static final int TO_MANY_UPDATE = 6;
	
	public static Logger logger = Logger.getLogger(IERJGroupsSynchronizer.class);
	/**
	 * This prefix is joined with an entity name in updateCachedResources, so an entity is handled
	 * only when a class with exactly that simple name exists in this package.
	 */
	private static final String modelPackage = "com.renrevia.model.";
	
	private static final String ERJGROUPS_SYNCHRONIZER_FRAMEWORK = "ERJGroupsSynchronizer";
	
	public IERJGroupsSynchronizer(ERXObjectStoreCoordinatorSynchronizer.IChangeListener listener) throws Exception {
		super(listener);
		String jgroupsPropertiesFile = ERXProperties.stringForKey("er.extensions.jgroupsSynchronizer.properties");
		 String jgroupsPropertiesFramework = null;
	    // With no configured file, the default jgroups-default.xml is looked up in the
	    // ERJGroupsSynchronizer framework. With a configured file, the framework stays null and
	    // the application's own resources are searched.
	    if (jgroupsPropertiesFile == null) {
	        jgroupsPropertiesFile = "jgroups-default.xml";
	        jgroupsPropertiesFramework = ERJGROUPS_SYNCHRONIZER_FRAMEWORK;
	    }

	    _groupName = ERXProperties.stringForKeyWithDefault("er.extensions.jgroupsSynchronizer.groupName", WOApplication.application().name());

	    String localBindAddressStr = ERXProperties.stringForKey("er.extensions.jgroupsSynchronizer.localBindAddress");
	    if (localBindAddressStr == null) {
	        // The bind address is set as a JVM-wide system property before the JChannel reads its
	        // configuration. Without the property, the host address reported for this instance is
	        // used.
	        System.setProperty("bind.address", WOApplication.application().hostAddress().getHostAddress());
	    } else {
	        System.setProperty("bind.address", localBindAddressStr);
	    }

	    URL propertiesUrl = WOApplication.application().resourceManager().pathURLForResourceNamed(jgroupsPropertiesFile, jgroupsPropertiesFramework, null);
	    _channel = new JChannel(propertiesUrl);
	    // Broadcasts from this member are not delivered back to it, so an instance does not
	    // reapply the changes it has just sent.
	    _channel.setDiscardOwnMessages(true);
	}

	@Override
	public void join() throws Exception {
		_channel.connect(_groupName);
	}

	@Override
	public void leave() {
		_channel.disconnect();
	}

	@Override
	public void listen() {
		_channel.setReceiver(new ReceiverAdapter() {
			// The message body is an int count followed by that many records, each starting with a
			// type byte, as written by _writeCacheChanges.
			public void receive(Message message) {
				try {
					byte[] buffer = message.getBuffer();
					ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
					DataInputStream dis = new DataInputStream(bais);
					// ByteArrayInputStream.reset returns to its mark, which for a new stream is
					// the start of the buffer, so both passes begin at the count.
					dis.reset(); 
					int transactionCount = dis.readInt();
					
					for (int transactionNum = 0; transactionNum < transactionCount; transactionNum++) {
						// This first pass only has side effects: cache clearing and notifications.
						// The GIDs it reads are discarded.
						_readCacheChange2(dis);
					}
						
					// The rewind is required because the first pass consumed the whole buffer. The
					// second pass rereads the same records through the inherited reader into
					// remoteChange.
					dis.reset(); 
					transactionCount = dis.readInt();
					ERXObjectStoreCoordinatorSynchronizer.RemoteChange remoteChange = new ERXObjectStoreCoordinatorSynchronizer.RemoteChange("AnotherInstance", -1, transactionCount);
					
					for (int transactionNum = 0; transactionNum < transactionCount; transactionNum++) {
						_readCacheChange(remoteChange,dis);
					}
					
					addChange(remoteChange);
					
					if(logger.isInfoEnabled())
	        			logger.info("RECEIVED!!! " + transactionCount + " changes from " + message.getSrc());
	
					if(logger.isInfoEnabled())
						logger.info("  Changes = " + remoteChange.remoteCacheChanges());
					
				} catch (IOException e) {
					// An IOException in either pass skips addChange, so EOF gets none of this
					// message's changes. Caches already cleared in the first pass stay cleared.
					logger.error("Failed to apply remote changes.  This is bad.", e);
				}
			}
			
			public void viewAccepted(View view) {
			}
		});
	}
	
	/**
	 * Insert, update and delete records carry only a global ID. A to-many update carries the
	 * source GID, the relationship name, the added GIDs, the removed GIDs and a boolean. Every
	 * field is read even when unused, so the next record starts at the right byte.
	 */
	protected void _readCacheChange2(DataInputStream dis) throws IOException {
		int messageType = dis.readByte();
		if (messageType == INSERT) {
			readGID2(dis);
		} else if (messageType == UPDATE) {
			readGID2(dis);
		} else if (messageType == DELETE) {
			readGID2(dis);
		} else if (messageType == TO_MANY_UPDATE) {
			EOGlobalID sourceGID = readGID2(dis);
	    	String name = dis.readUTF();
	    	readGIDs(dis);
	    	NSArray removedGIDs = readGIDs(dis);
	    	dis.readBoolean();
	    	
	    	// The tag-deleted notification is posted only for a change to a Site's tag list that
	    	// removed at least one tag. Tags that were only added post nothing.
	    	if(name.equals(Site.tagListKey()) && (((_EOVectorKeyGlobalID)sourceGID)._subEntityName()).equals(Site.eoEntityName()) && removedGIDs != null && !removedGIDs.isEmpty() && sourceGID instanceof EOKeyGlobalID){
				EOEditingContext ec = EOFactory.actionEditingContext();
				ec.lock();
				
				try {
					// Calling guid() fires the fault. A failure here is logged and not rethrown,
					// so parsing of later records continues.
					AbstractEO site = (AbstractEO)ec.faultForGlobalID(sourceGID,ec);
					String siteID = site.guid();
					
					// Tag cache changes
					NSNotificationCenter.defaultCenter().postNotification("TAG_CACHE_TAG_DELETED_NOTIFICATION", siteID);
				}catch(Exception e){
					logger.error(e,e);
				}finally {
					ec.unlock();
				}
			}
		}
	}
	
	  /**
	   * The GID is read through the inherited reader and always returned. Cache clearing runs only
	   * when the result is an EOKeyGlobalID.
	   */
	  protected EOGlobalID readGID2(DataInputStream dis) throws IOException {
	    String entityName = dis.readUTF();
	    EOEntityClassDescription classDescription = (EOEntityClassDescription) EOEntityClassDescription.classDescriptionForEntityName(entityName);
	    EOGlobalID gid = _readGID(classDescription, entityName, dis);
	    if (gid instanceof EOKeyGlobalID) {	   
	    	updateCachedResources(gid, entityName);
	    }
	    return gid;
	  }
	  
	  /**
	   * The entity name is resolved as a class in com.renrevia.model. If that lookup fails, the
	   * error is logged and nothing is cleared. A class matching several checks below takes only
	   * the first matching branch.
	   */
	  protected void updateCachedResources(EOGlobalID gid, String entityName) {
	    	Class<? extends AbstractEO> objectClass = null;
	    	boolean proceed = false;
	    	try {
	    		// For example, entity "Tag" resolves to com.renrevia.model.Tag. A missing class
	    		// throws, is logged, and leaves proceed false.
	    		objectClass = (Class<? extends AbstractEO>) Class.forName(modelPackage.concat(entityName));	
	    		// These are the same tests as the branches below. They are checked first so that
	    		// no editing context is locked for entities that need no cache work.
	    		if (AbstractLocaleResource.class.isAssignableFrom(objectClass) || shouldResetIAuthenticatorCache(objectClass) ||
	    			shouldResetTokenCache(objectClass) || Tag.class.isAssignableFrom(objectClass)) {
	    			proceed = true;
	    		}	    			
	    	} catch (Exception e) {
				logger.error(e, e);
	    	}
	    	
	    	if (!proceed) {
	    		return;
	    	}
	    	
			EOEditingContext ec = EOFactory.actionEditingContext();
			// The lock covers all faulting below, and the finally block releases it even when a
			// branch throws.
			ec.lock();
			try {
				if (AbstractLocaleResource.class.isAssignableFrom(objectClass)) {
					AbstractLocaleResource resource = (AbstractLocaleResource) ec.faultForGlobalID(gid, ec);
					if (resource != null) {
						// The key is the owner guid, an underscore and the locale value; owner
						// "g1" in locale "en" gives "g1_en". The description and CS/MS keys below
						// follow the pattern "g1_DESC_en".
						CacheLoader.removeValueForKey(7, resource.resourceOwner().guid() + "_" + resource.locale().localeValue());
						if (logger.isDebugEnabled()) {
							logger.debug("The following resource object has changed and has been removed from cache -> Resource type: " + entityName + " RecordID: " + gid);
						}
						// The DESC_ values are removed only when the respective resources have been updated
						if (objectClass.equals(DBForumResource.class) || objectClass.equals(ReputationLevelResource.class) 
							|| objectClass.equals(TagResource.class) || objectClass.equals(XMLSchemaAttributeResource.class)) {
							CacheLoader.removeValueForKey(7, resource.resourceOwner().guid() + "_DESC_" + resource.locale().localeValue());
						}						
						if (objectClass.equals(ContentChannelResource.class)) {
							CacheLoader.removeValueForKey(7, resource.resourceOwner().guid() + "_CS_" + resource.locale().localeValue());
							CacheLoader.removeValueForKey(7, resource.resourceOwner().guid() + "_MS_" + resource.locale().localeValue());
						}
					}
				// Clearing IAuthenticator cache
				} else if (shouldResetIAuthenticatorCache(objectClass)) {
					// Site and SecurityRole changes clear the whole authenticator cache through a
					// notification that carries no object.
					NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION", null);
				} else if (shouldResetTokenCache(objectClass)) {
					if(objectClass.equals(LocalizedTokens.class)) {
						LocalizedTokens localizedToken = (LocalizedTokens) ec.faultForGlobalID(gid, ec);
						if (localizedToken != null) {
							// A LocalizedTokens change first drops its own token-and-locale entry.
							// A ReplacementTokens change goes straight to the full clear below.
							CacheLoader.removeValueForKey(7, localizedToken.token().guid() + "_" + localizedToken.locale().localeValue());
						}
					}
					// We do not care about proper handling Tokens events - just clear everything all the time
					NSNotificationCenter.defaultCenter().postNotification("CLEAR_TOKEN_CACHE_NOTIFICATION", null);
				} else if (Tag.class.isAssignableFrom(objectClass)) {
					// Only tags whose lookup code's system value is SECURITYTAG or subjecttag,
					// compared ignoring case, post a notification, and it carries the tag's owner
					// site guid. Other tags trigger nothing.
					Tag tag =(Tag) ec.faultForGlobalID(gid, ec);							
					//If tag belongs to a security group or belongs to a subject tag
					if (tag.lookupCode() != null && tag.lookupCode().systemValue() != null && tag.lookupCode().systemValue().equalsIgnoreCase("SECURITYTAG")) {
						NSNotificationCenter.defaultCenter().postNotification("TAG_CACHE_USERGROUP_CHANGED_NOTIFICATION", tag.ownerSite().guid());
					} else if (tag.lookupCode() != null && tag.lookupCode().systemValue() != null && tag.lookupCode().systemValue().equalsIgnoreCase("subjecttag")) {
						NSNotificationCenter.defaultCenter().postNotification("TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION", tag.ownerSite().guid());
					}
				}
			} catch (Exception e) {
				// Errors are logged and swallowed, so one bad record does not stop the rest of the
				// message.
				logger.error(e, e);
			} finally {
				ec.unlock();
			}
		}

	@Override
	protected void _writeCacheChanges(int transactionID, NSArray cacheChanges) throws Exception, IOException {
		RefByteArrayOutputStream baos = new RefByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(cacheChanges.count());
		for (Enumeration cacheChangesEnum = cacheChanges.objectEnumerator(); cacheChangesEnum.hasMoreElements();) {
			ERXDatabase.CacheChange cacheChange = (ERXDatabase.CacheChange) cacheChangesEnum.nextElement();
			_writeCacheChange(dos, cacheChange);
		}
		dos.flush();
		dos.close();

		if (logger.isDebugEnabled()) {
			logger.debug("Broadcasting " + cacheChanges.count() + " changes.");
			logger.debug("  Changes = " + cacheChanges);
		}

		// A null destination addresses every group member. Offset 0 and size() limit the payload
		// to the bytes actually written.
		Message message = new Message(null, null, baos.buffer(), 0, baos.size());
		
	// When the channel is disconnected, it is reconnected and the send is tried once more. A
	// failure is only logged: the caller gets no exception and the changes are not broadcast.
	if (_channel.isConnected())
			_channel.send(message);
		else {
			try {
				join();
				_channel.send(message);
				if(logger.isDebugEnabled())
					logger.debug("IERJGroupsSynchronizer._writeCacheChanges() Reopened the channel...");
			}
			catch (Exception e) {
				logger.error("Exception occured while joining and/or sending(broadcasting) message: ", e);
			}
		}
			
	}
	
    private boolean shouldResetIAuthenticatorCache(Class<? extends AbstractEO> objectClass) {
		return (Site.class.isAssignableFrom(objectClass) || SecurityRole.class.isAssignableFrom(objectClass));
	}

	private boolean shouldResetTokenCache(Class<? extends AbstractEO> objectClass) {
		return (ReplacementTokens.class.isAssignableFrom(objectClass) || LocalizedTokens.class.isAssignableFrom(objectClass));
	}
}
