/*
 * Empty marker interface with no methods; MessageSchemaFactory implements it.
 */
package au.com.lanvobex.humm;

public interface FactoryMarker {

}
