// Stand-in for the cache server library's cluster: a running flag that CacheFactory sets.
package com.tangosol.net;

import com.tangosol.net.management.MBeanHelper;

import javax.management.MBeanServer;

public class Cluster
  {
  /**
  * Whether the cluster runs.
  */
  public boolean isRunning()
    {
      return m_fRunning;
    }

  /**
  * The MBean server that management uses.
  */
  public MBeanServer getManagement()
    {
      return MBeanHelper.findMBeanServer();
    }

  /**
  * The cluster's state.
  */
  public String toString()
    {
      return "Cluster(State=" + (m_fRunning ? "Running" : "Stopped") + ")";
    }

  /**
  * Set by CacheFactory when the cluster starts or stops.
  */
  protected volatile boolean m_fRunning;
  }
