package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the legacy Places API of Google Play services (play-services-places 16 and older,
 * not on Maven Central): only the API token that GoogleApiClientHandler adds to its client. It
 * builds no Places client: a GoogleApiClient that asks for it gets no Places connection.
 */
public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    private Places() {
    }
}
