/*
 * Holds version and build constants and prints them together when run as a program.
 */
package com.ibm.log.util;

public class Version {
    
    private static final String CR = "(C) Copyright IBM Corp. 2000.";
	public static final String JLOG_VERSION = "Version 3.1.7";
	public static final String JLOG_BUILD = "20110127C";
	
	public static void main( String[] argv) {
		System.out.println("Logging Toolkit for Java " + JLOG_VERSION + " " + JLOG_BUILD);
		// Status zero signals success to the calling shell.
		System.exit(0);
	}
	
} // Version
