package com.google.android.gms.location.places;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for the legacy Places API of Google Play services (play-services-places 16 and older,
 * not on Maven Central): only the API token that GoogleApiClientHandler adds to its client. Its
 * builder makes a plain Play services client for the Places service (GEODATA, 65), so the
 * GoogleApiClient can be built; nothing connects it, and without Play services it would not
 * connect, so the GoogleApiClient gets no Places connection.
 */
public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new GmsClient<IInterface>(context, looper, 65, settings, callbacks, listener) {
                        @Override
                        protected IInterface createServiceInterface(IBinder binder) {
                            return () -> binder;
                        }

                        @Override
                        protected String getServiceDescriptor() {
                            return "com.google.android.gms.location.places.internal.IGooglePlacesService";
                        }

                        @Override
                        protected String getStartServiceAction() {
                            return "com.google.android.gms.location.places.GeoDataApi";
                        }
                    };
                }
            }, new Api.ClientKey<Api.Client>());

    private Places() {
    }
}
