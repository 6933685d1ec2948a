// Stand-in for the cache server library's cache factory type; nothing is called on it.
package com.tangosol.net;

public interface ConfigurableCacheFactory
  {
  }
