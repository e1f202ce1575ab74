/*
 * Supplies message metadata for generated lite message classes by asking each class's default
 * instance to build it; other classes are reported as unsupported.
 */
package au.com.lanvobex.humm;

/** A factory for {@link MessageInfo} of generated lite messages. */
public class MessageInfoFactory implements MessageInfoSource {
  // Shared instance.
  public static final MessageInfoFactory instance = new MessageInfoFactory();

  @Override
  public boolean isSupported(Class<?> clazz) {
    return GeneratedMessageLite.class.isAssignableFrom(clazz);
  }

  @Override
  public MessageInfo getMessageInfo(Class<?> clazz) {
    if (GeneratedMessageLite.class.isAssignableFrom(clazz)) {
      Class<? extends GeneratedMessageLite> generatedClazz =
          clazz.asSubclass(GeneratedMessageLite.class);
      try {
        // Any exception while building the info is wrapped together with the class name.
        return (MessageInfo)
            GeneratedMessageLite.getDefaultInstance(
                    generatedClazz)
                .dynamicMethod(GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO, null, null);
      } catch (Exception e) {
        throw new RuntimeException("Unable to get message info for " + clazz.getName(), e);
      }
    }

    // Reached only for classes outside the lite message hierarchy.
    throw new IllegalArgumentException("Unsupported message type: " + clazz.getName());
  }
}
