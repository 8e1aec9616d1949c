/*
 * Tests permission checks built from roles, channel privileges, views and secured activities. A
 * channel privilege links a channel to a system privilege, and a role granted it passes that right
 * to its users. In the first test, a privilege the channel defines for no role is open to no one,
 * while one the channel does not define at all is open to everyone. The second test covers role
 * kinds, secured activities and role finders, and the third covers content check-out, locales and
 * survey privileges.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 19: check permissions.
 */
public class PermissionsJobTest extends ProgramTestCase
{
	@Test
	public void roleGrantsChannelPrivilegesInTheUsersViews() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PERM");
		ec.saveChanges();
		Site view = newView(repository, "PERMVIEW");
		ContentChannel channel = newChannel(ec, repository, "NEWS");
		SecurityRole editor = UserAssignmentsJobTest.newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		// VIEW and MODIFY go to the editor role; PUBLISH is defined on the channel but granted to
		// no role, so nobody holds it.
		grant(ec, channel, "VIEW", editor);
		grant(ec, channel, "MODIFY", editor);
		grant(ec, channel, "PUBLISH", null);
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		bob.addSecurityRole(editor);
		bob.addView(view);
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		ec.saveChanges();

		// bob holds view and modify through editor but lacks publish, which no role was granted.
		assertTrue(bob.hasViewPrivilegeForContentChannel(channel) && bob.hasModifyPrivilegeForContentChannel(channel));
		assertFalse(bob.hasPublishPrivilegeForContentChannel(channel));
		assertTrue(bob.hasModifyPrivilegeForContentChannelAndSite(channel, view));
		// bob has modify in the view he was given, but not in the repository itself, which was
		// never added to him.
		assertFalse(bob.hasModifyPrivilegeForContentChannelAndSite(channel, repository));
		assertTrue(channel.userCanView(bob) && channel.userCanModify(bob) && channel.userHasPrivilege(bob, "PRIV-VIEW"));
		// amy holds no role and cannot view, as VIEW is defined on the channel; a null user cannot
		// view either.
		assertFalse(channel.userCanPublish(bob) || channel.userCanView(amy) || channel.userCanView(null));
		assertEquals(new NSArray(editor), SecurityRole.rolesForChannelAndPrivilegeAndViews(ec, channel, "MODIFY", new NSArray(view)));

		// Translate, delete and master publish are not defined on this channel, so even amy passes
		// them.
		assertTrue(channel.userCanTranslate(amy) && channel.userCanDelete(amy) && channel.userIsMasterPublisher(amy));
		assertTrue(amy.canPublishInContentChannelAndLocale(channel, Locale.defaultLocale(ec)));
		grant(ec, channel, "MASTER_PUBLISH", null);
		ec.saveChanges();
		// Once MASTER_PUBLISH is defined with no role, amy loses publishing in the locale.
		assertFalse(amy.canPublishInContentChannelAndLocale(channel, Locale.defaultLocale(ec)));

		EOEditingContext other = EOFactory.actionEditingContext();
		ContentChannel otherChannel = (ContentChannel) AbstractEO.objectForID(other, ContentChannel.eoEntityName(), channel.guid());
		// The check fails when the channel and the user come from different editing contexts, and
		// passes once bob is fetched into the channel's context.
		assertFalse(bob.hasModifyPrivilegeForContentChannel(otherChannel) || otherChannel.userCanModify(bob));
		assertTrue(otherChannel.userCanModify((UserInformation) AbstractEO.objectForID(other, UserInformation.eoEntityName(), bob.guid())));
	}

	@Test
	public void elevatedRolesSecuredActivitiesAndRoleFinders() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "ROLES");
		Locale english = Locale.defaultLocale(ec);
		SecurityRole writer = UserAssignmentsJobTest.newRole(ec, repository, "WRITER", SecurityRole.functionBasedCode(ec));
		// Gives writer the ADMIN_USER secured activity, fetched by its system value.
		writer.addObjectToBothSidesOfRelationshipWithKey((SecuredActivity) AbstractEO.fetchWithQualifier(ec, SecuredActivity.eoEntityName(),
			AbstractEO.equalsQualifier(SecuredActivity.systemValueKey(), "ADMIN_USER")).objectAtIndex(0), SecurityRole.securedActivitiesKey());
		SecurityRole admin = UserAssignmentsJobTest.newRole(ec, repository, "ADMIN", LookupCode.siteAdminCode(ec));
		SecurityRole web = UserAssignmentsJobTest.newRole(ec, repository, "WEB", LookupCode.webBasedRoleCode(ec));
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		bob.addSecurityRole(writer);
		UserInformation boss = newUser(ec, repository, "boss", "pw");
		boss.addSecurityRole(admin);
		ec.saveChanges();

		assertTrue(bob.hasSecuredActivity("ADMIN_USER"));
		// Secured activities come only from the role that has them: the admin role gives boss no
		// ADMIN_USER.
		assertFalse(bob.hasSecuredActivity("VIEW_USER_FORMS") || boss.hasSecuredActivity("ADMIN_USER"));
		assertTrue(UserInformation.getSuperUser(ec).isSuperUser() && UserInformation.getSupportUser(ec).isSuperSupport());
		// A site-admin role counts for the wider site-admin check but not for the narrower super
		// user, admin or support check.
		assertTrue(boss.hasSiteAdministratorRole() && boss.isSuperUserOrAdminOrSupportOrSiteAdmin() && !boss.isSuperUserOrAdminOrSupport());
		assertFalse(bob.isSuperUserOrAdminOrSupportOrSiteAdmin());
		assertEquals(writer, SecurityRole.forReferenceKey(ec, "WRITER", repository));
		// Reference keys are looked up within a site, so the same key in the system site finds
		// nothing.
		assertNull(SecurityRole.forReferenceKey(ec, "WRITER", Site.systemSite(ec)));
		// All three roles of the repository come back in the order admin, web, writer; only the
		// web-based one matches the next finder.
		assertEquals(new NSArray(new Object[] {admin, web, writer}), SecurityRole.rolesOwnedBySite(ec, english, repository));
		assertEquals(new NSArray(web), SecurityRole.webBasedRolesInSite(ec, english, repository));
		assertEquals("ROLE-SUPER_USER", SecurityRole.superUserRole(ec).guid());
		assertNull(Privilege.privilegeForSystemValue(ec, "NOPE"));

		UserAssignmentsJobTest.newRole(ec, repository, "ADMIN2", LookupCode.siteAdminCode(ec));
		ec.saveChanges();
		// With two site-admin roles the lookup returns null, and boss no longer counts as site
		// administrator.
		assertNull(SecurityRole.siteAdminRole(ec, repository));
		assertFalse(boss.hasSiteAdministratorRole());
	}

	@Test
	public void documentAndSurveyChecks() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "OTHERS");
		ContentChannel channel = newChannel(ec, repository, "DOCS");
		// Allows check-out, so that bob's check-out below locks the text.
		channel.setChannelAllowsCheckOut(true);
		SecurityRole editor = UserAssignmentsJobTest.newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		grant(ec, channel, "MODIFY", editor);
		Survey survey = new Survey();
		ec.insertObject(survey);
		survey.setOwnerSite(repository);
		SurveyPrivilege surveyView = new SurveyPrivilege();
		ec.insertObject(surveyView);
		surveyView.addObjectToBothSidesOfRelationshipWithKey(survey, SurveyPrivilege.surveyKey());
		// Editors get VIEW on the survey; no other survey privilege is defined.
		surveyView.addObjectToBothSidesOfRelationshipWithKey(Privilege.viewPrivilege(ec), SurveyPrivilege.privilegeKey());
		editor.addObjectToBothSidesOfRelationshipWithKey(surveyView, SecurityRole.surveyPrivilegesKey());
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		bob.addSecurityRole(editor);
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		amy.addSecurityRole(editor);
		// amy has the text's locale, which bob lacks.
		amy.addToLocales(Locale.defaultLocale(ec));
		Content content = new Content();
		ec.insertObject(content);
		content.addObjectToBothSidesOfRelationshipWithKey(channel, Content.contentChannelKey());
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		text.setLocale(Locale.defaultLocale(ec));
		text.setLatestVersionFlag(AbstractEO.yes());
		ec.saveChanges();

		// Both are editors with MODIFY, yet only amy, who has the text's locale, may modify it.
		assertFalse(text.canModifyThisContentTextInstance(bob));
		assertTrue(text.canModifyThisContentTextInstance(amy));
		text.checkOutContent(bob);
		// While bob holds it checked out, neither amy nor the super user may modify it.
		assertFalse(text.canModifyThisContentTextInstance(amy) || text.canModifyThisContentTextInstance(UserInformation.getSuperUser(ec)));
		// bob may modify the survey, which defines no MODIFY privilege, and even a null user may
		// view it.
		assertTrue(survey.userCanView(bob) && survey.userCanModify(bob) && survey.userCanView(null));
		// carl holds no role, so he is denied the VIEW the survey defines.
		assertFalse(survey.userCanView(newUser(ec, repository, "carl", "pw")));
	}

	/** The channel's privilege; the role, if given, is granted it. */
	private static void grant(EOEditingContext ec, ContentChannel channel, String privilege, SecurityRole role) throws Exception
	{
		ContentChannelPrivilege channelPrivilege = new ContentChannelPrivilege();
		ec.insertObject(channelPrivilege);
		channelPrivilege.addObjectToBothSidesOfRelationshipWithKey(channel, ContentChannelPrivilege.contentChannelKey());
		// The privilege is looked up by its system value and must exist, as the first test's names
		// do.
		channelPrivilege.addObjectToBothSidesOfRelationshipWithKey(Privilege.privilegeForSystemValue(ec, privilege), ContentChannelPrivilege.privilegeKey());
		if (role != null)
		{
			role.addObjectToBothSidesOfRelationshipWithKey(channelPrivilege, SecurityRole.contentChannelPrivilegesKey());
		}
	}

	private static ContentChannel newChannel(EOEditingContext ec, Site repository, String referenceKey) throws Exception
	{
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setReferenceKey(referenceKey);
		channel.addObjectToBothSidesOfRelationshipWithKey(repository, ContentChannel.siteKey());
		// Marks the channel with the application-site code.
		channel.setLookupCode(LookupCode.applicationSiteCode(ec));
		return channel;
	}
}
