/*
 * Builds a FactoryChain of message-info providers. GeneratedInfoProvider comes first, then
 * protobuf's DescriptorMessageInfoFactory when it can be obtained by reflection, or the no-op
 * fallback when it cannot. The chain is stored in messageInfoFactory.
 */
package au.com.lanvobex.humm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class MessageSchemaFactory implements FactoryMarker {
  public static final MessageInfoProvider fallbackFactory =
      new NoOpMessageInfoFactory();

  public final MessageInfoProvider messageInfoFactory;

  public MessageSchemaFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    MessageInfoProvider[] factories = new MessageInfoProvider[2];
    factories[0] = GeneratedInfoProvider.INSTANCE;
    MessageInfoProvider descriptorFactory;
    try {
      Class<?> clazz =
          Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
      Method method = clazz.getDeclaredMethod("getInstance");
      descriptorFactory = (MessageInfoProvider) method.invoke(null);
    } catch (Exception e) {
      descriptorFactory = fallbackFactory;
    }
    factories[1] = descriptorFactory;
    FactoryChain chain = new FactoryChain(factories);
    // Reading the field initializes its holder class.
    Charset charset = Encodings.DEFAULT_CHARSET;
    messageInfoFactory = chain;
  }
}
