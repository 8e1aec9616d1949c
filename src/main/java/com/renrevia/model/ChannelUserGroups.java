/*
 * Declares no members; all behaviour comes from _ChannelUserGroups.
 */
package com.renrevia.model;

public class ChannelUserGroups extends _ChannelUserGroups
{



}
