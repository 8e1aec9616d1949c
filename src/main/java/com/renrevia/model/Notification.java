/*
 * Notification records. Both lookup methods return null. Creating recipients inserts one
 * NotificationRecipients record for each given string and saves each one separately.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class Notification extends _Notification {

	public void prepareForDeletion() throws CVException {
	}

	public static NSArray getAvailableNotifications(EOEditingContext eoe) {

		return null;
	}

	public static NSArray getNotificationWithQualifiers(EOEditingContext ec, Site site, String localeId, Integer taskType) throws CVDatabaseException {

		NSArray results = null;

		return results;
	}

	public static void createNotificationRecipients(EOEditingContext ec, Notification not, String[] recips) {
		if (recips != null) {
			for (int y = 0; y < recips.length; y++) {
				NotificationRecipients nr = new NotificationRecipients();
				try {
					nr.setNotification(not);
					ec.insertObject(nr);
					nr.setResourceString(recips[y]);
					nr.setValue("F");
					// Saving inside the loop commits each recipient on its own, so a failure for
					// one string does not stop the later ones.
					ec.saveChanges();
				} catch (Exception e) {
					logger.error(e, e);
					// The failed recipient is deleted only if insertObject had already placed it
					// in this context.
					if (nr.editingContext() == ec) {
						ec.deleteObject(nr);
					}
				}
			}
		}
	}
}
