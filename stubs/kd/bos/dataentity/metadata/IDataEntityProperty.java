/*
 * Stand-in of the platform's field metadata.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}
