/*
 * Recipient records copy their notification's guid into notificationID on insertion, so
 * setNotification must come before insertObject.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;

public class NotificationRecipients extends _NotificationRecipients {

	public void awakeFromInsertion(EOEditingContext editingContext) {
		super.awakeFromInsertion(editingContext);
		setNotificationID(notification().guid());
	}

	public void prepareForDeletion() throws CVException {
	}
}
