/*
 * Declares no members; all state and behaviour come from _CRSite.
 */
package com.renrevia.model;

public class CRSite extends _CRSite { }
