package au.com.lanvobex.humm;

public final class ProviderHolder {
  /**
   * One shared InstanceFactory, created when this class is first initialized.
   */
  public static final InstanceFactory instance = new InstanceFactory();
}
