/*
 * Holds the library's fixed version string, which getVersion returns.
 */
package com.jcraft.jsch;

final class Version {
  private static final String VERSION = "0.2.17";
  static String getVersion(){ return VERSION; }
}
