/*
 * Declares no members; all behaviour comes from _ContentAssociation.
 */
package com.renrevia.model;

public class ContentAssociation extends _ContentAssociation
{




}
