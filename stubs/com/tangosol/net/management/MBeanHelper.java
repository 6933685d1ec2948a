// Stand-in for the cache server library's MBeanHelper.
package com.tangosol.net.management;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public class MBeanHelper
  {
  /**
  * The platform MBean server.
  */
  public static MBeanServer findMBeanServer()
    {
      return ManagementFactory.getPlatformMBeanServer();
    }
  }
