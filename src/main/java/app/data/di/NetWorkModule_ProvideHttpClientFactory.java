/*
 * Produces the OkHttpClient from NetWorkModule.provideHttpClient. Since it has no dependencies,
 * every create call returns one shared factory held in InstanceHolder.
 */
package app.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetWorkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideHttpClient();
  }

  public static NetWorkModule_ProvideHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideHttpClient());
  }

  /**
   * The holder class is initialized on the first create call, and JVM class initialization
   * guarantees that only one INSTANCE is built, even across threads.
   */
  private static final class InstanceHolder {
    static final NetWorkModule_ProvideHttpClientFactory INSTANCE = new NetWorkModule_ProvideHttpClientFactory();
  }
}
