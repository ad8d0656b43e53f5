/*
 * Supplies a Retrofit built by NetWorkModule from the OkHttpClient that clientProvider yields.
 * checkNotNullFromProvides throws if the module returns null.
 */
package app.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetWorkModule_ProvideBackEndRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private NetWorkModule_ProvideBackEndRetrofitFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Each call fetches the client and asks the module again; this class keeps no cached instance.
    return provideBackEndRetrofit(clientProvider.get());
  }

  public static NetWorkModule_ProvideBackEndRetrofitFactory create(
      Provider<OkHttpClient> clientProvider) {
    return new NetWorkModule_ProvideBackEndRetrofitFactory(clientProvider);
  }

  public static Retrofit provideBackEndRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideBackEndRetrofit(client));
  }
}
