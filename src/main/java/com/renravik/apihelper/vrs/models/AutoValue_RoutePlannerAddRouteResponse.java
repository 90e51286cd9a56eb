/*
 * Maps RoutePlannerAddRouteResponse to and from JSON through a Gson TypeAdapter. The response
 * holds two strings, a primitive success flag, an optional RoutePlannerDetailsData payload and an
 * optional RoutePlannerAddRouteError. The nested objects are delegated to whatever adapters the
 * same Gson instance supplies for their classes. Field adapters are looked up lazily and cached in
 * volatile fields. Reading goes through the response builder, so keys may come in any order, and
 * null or unknown keys are ignored.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerAddRouteResponse extends $AutoValue_RoutePlannerAddRouteResponse {

    /**
     * success is a primitive boolean, so unlike the four reference fields it can never be null.
     */
    public AutoValue_RoutePlannerAddRouteResponse(
            final String userId,
            final String jobId,
            final RoutePlannerAddRouteError errors,
            final boolean success,
            final RoutePlannerDetailsData data) {
        super(userId, jobId, errors, success, data);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerAddRouteResponse> {

        private final Gson gson;
        /**
         * Boxed Boolean adapter, because TypeAdapter works on objects; the primitive success is
         * boxed when written.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        /**
         * Shared by jobId and userId, which are both plain strings.
         */
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * Adapters for the nested payload and error objects, obtained from Gson by class on first
         * use.
         */
        private volatile TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter;
        private volatile TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, RoutePlannerAddRouteResponse model) throws IOException {
            if (model == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // success is written first with no null check, so this key always carries true or
            // false.
            out.name("success");
            TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
            if (booleanAdapter == null) {
                this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
            }
            booleanAdapter.write(out, model.success());
            out.name("jobId");
            // Null reference fields are written as explicit nulls rather than left out, so all
            // five keys always appear.
            if (model.jobId() == null) {
                out.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter.write(out, model.jobId());
            }
            out.name("userId");
            if (model.userId() == null) {
                out.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter.write(out, model.userId());
            }
            // Each nested object is written by its own adapter, producing a JSON object nested
            // inside this one.
            out.name("data");
            if (model.data() == null) {
                out.nullValue();
            } else {
                TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter = (TypeAdapter<RoutePlannerDetailsData>) this.routePlannerDetailsDataAdapter;
                if (routePlannerDetailsDataAdapter == null) {
                    this.routePlannerDetailsDataAdapter = routePlannerDetailsDataAdapter = (TypeAdapter<RoutePlannerDetailsData>) gson.getAdapter(RoutePlannerDetailsData.class);
                }
                routePlannerDetailsDataAdapter.write(out, model.data());
            }
            out.name("errors");
            if (model.errors() == null) {
                out.nullValue();
            } else {
                TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter = (TypeAdapter<RoutePlannerAddRouteError>) this.routePlannerAddRouteErrorAdapter;
                if (routePlannerAddRouteErrorAdapter == null) {
                    this.routePlannerAddRouteErrorAdapter = routePlannerAddRouteErrorAdapter = (TypeAdapter<RoutePlannerAddRouteError>) gson.getAdapter(RoutePlannerAddRouteError.class);
                }
                routePlannerAddRouteErrorAdapter.write(out, model.errors());
            }
            out.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public RoutePlannerAddRouteResponse read(JsonReader in) throws IOException {
            // A top-level JSON null is consumed and returns null rather than a response built from
            // nothing.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            RoutePlannerAddRouteResponse.Builder builder = RoutePlannerAddRouteResponse.builder();
            while (in.hasNext()) {
                final String name = in.nextName();
                // A null member skips the key entirely; for example, {"success":null,"jobId":"j1"}
                // passes only jobId to the builder. That leaves success to whatever the builder
                // does when it is never set.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "success": {
                        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                        if (booleanAdapter == null) {
                            this.booleanAdapter = booleanAdapter = gson.getAdapter(Boolean.class);
                        }
                        // Nulls were filtered above, so the Boolean read here is not null when
                        // handed to the builder.
                        builder.success(booleanAdapter.read(in));
                        break;
                    }
                    case "jobId": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.jobId(stringAdapter.read(in));
                        break;
                    }
                    case "userId": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.userId(stringAdapter.read(in));
                        break;
                    }
                    case "data": {
                        TypeAdapter<RoutePlannerDetailsData> routePlannerDetailsDataAdapter = (TypeAdapter<RoutePlannerDetailsData>) this.routePlannerDetailsDataAdapter;
                        if (routePlannerDetailsDataAdapter == null) {
                            this.routePlannerDetailsDataAdapter = routePlannerDetailsDataAdapter = (TypeAdapter<RoutePlannerDetailsData>) gson.getAdapter(RoutePlannerDetailsData.class);
                        }
                        // The payload is parsed by the RoutePlannerDetailsData adapter from the
                        // same Gson, so its nested layout rules live there.
                        builder.data(routePlannerDetailsDataAdapter.read(in));
                        break;
                    }
                    case "errors": {
                        TypeAdapter<RoutePlannerAddRouteError> routePlannerAddRouteErrorAdapter = (TypeAdapter<RoutePlannerAddRouteError>) this.routePlannerAddRouteErrorAdapter;
                        if (routePlannerAddRouteErrorAdapter == null) {
                            this.routePlannerAddRouteErrorAdapter = routePlannerAddRouteErrorAdapter = (TypeAdapter<RoutePlannerAddRouteError>) gson.getAdapter(RoutePlannerAddRouteError.class);
                        }
                        builder.errors(routePlannerAddRouteErrorAdapter.read(in));
                        break;
                    }
                    // Keys this adapter does not know are skipped together with their whole value.
                    default: {
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            // Built only after the closing brace has been consumed.
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type when the adapter is printed.
            return "TypeAdapter(" + "RoutePlannerAddRouteResponse" + ")";
        }
    }
}
