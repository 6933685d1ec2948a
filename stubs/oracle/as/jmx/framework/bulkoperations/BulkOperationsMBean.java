// Stand-in: the management interface of the JMX framework's bulk operations MBean; the project
// calls no operation on it.
package oracle.as.jmx.framework.bulkoperations;

public interface BulkOperationsMBean
  {
  }
