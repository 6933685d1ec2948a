// Stand-in for the cache server library's server class; the project only locks on its class.
package com.tangosol.net;

public class DefaultCacheServer
  {
  }
