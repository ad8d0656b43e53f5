/*
 * Turns the Retrofit from retrofitProvider into a RequestLimitApi through NetWorkModule. By type
 * this follows the client-to-Retrofit factory: OkHttpClient, then Retrofit, then RequestLimitApi.
 * A null result from the module is rejected by checkNotNullFromProvides.
 */
package app.data.di;

import app.data.api.RequestLimitApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetWorkModule_ProvideRequestLimitApiFactory implements Factory<RequestLimitApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetWorkModule_ProvideRequestLimitApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RequestLimitApi get() {
    // The Retrofit is requested anew on every get; any reuse depends on the provider passed to
    // create.
    return provideRequestLimitApi(retrofitProvider.get());
  }

  public static NetWorkModule_ProvideRequestLimitApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetWorkModule_ProvideRequestLimitApiFactory(retrofitProvider);
  }

  /**
   * Static so callers can build the API directly from a Retrofit without creating a factory.
   */
  public static RequestLimitApi provideRequestLimitApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideRequestLimitApi(retrofit));
  }
}
