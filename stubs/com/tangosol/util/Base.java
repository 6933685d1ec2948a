// Stand-in for the cache server library's Base class: only what EMIntegrationServer calls.
package com.tangosol.util;

public class Base
  {
  /**
  * Print the line on standard output.
  */
  public static void out(String sLine)
    {
      System.out.println(sLine);
    }

  /**
  * Return a new, unstarted thread; a null name leaves the JVM's default name.
  */
  public static Thread makeThread(ThreadGroup group, Runnable runnable, String sName)
    {
      return sName == null ? new Thread(group, runnable)
                           : new Thread(group, runnable, sName);
    }
  }
