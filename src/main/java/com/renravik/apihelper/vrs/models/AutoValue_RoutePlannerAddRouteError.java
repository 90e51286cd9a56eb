/*
 * Converts RoutePlannerAddRouteError to and from JSON with Gson's streaming API. The outer class
 * only hands four lists to its parent constructor, and the nested GsonTypeAdapter does the work.
 * On write it emits each list under its JSON key. On read it collects values into
 * RoutePlannerAddRouteError's builder and builds once the object closes. Element adapters come
 * from the shared Gson instance on first use and are kept in fields, so later calls reuse them. A
 * null model writes JSON null, and a JSON null reads back as null.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_RoutePlannerAddRouteError extends $AutoValue_RoutePlannerAddRouteError {

    /**
     * Adds nothing of its own: the four lists go straight to the parent constructor in the order
     * vehicles, waypoints, exception, vehicleType.
     */
    public AutoValue_RoutePlannerAddRouteError(
            final List<RoutePlannerErrorDetails> vehicles,
            final List<RoutePlannerErrorDetails> waypoints,
            final List<String> exception,
            final List<RoutePlannerErrorDetails> vehicleType) {
        super(vehicles, waypoints, exception, vehicleType);
    }

    /**
     * Holds no per-call state beyond the cached adapters, so one instance can serve repeated reads
     * and writes.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerAddRouteError> {

        /**
         * Source of every nested adapter. Taking the Gson that created this adapter keeps element
         * parsing under the same configuration.
         */
        private final Gson gson;
        /**
         * A single cached adapter for List<RoutePlannerErrorDetails>, shared by waypoints,
         * vehicles and vehicleType. It is volatile so a value stored by one thread is visible to
         * others; a race can at most repeat the lookup.
         */
        private volatile TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter;
        /**
         * Cached adapter for the exception list, filled the first time that field is written or
         * read.
         */
        private volatile TypeAdapter<List<String>> stringListAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, RoutePlannerAddRouteError model) throws IOException {
            // A null model becomes JSON null rather than an empty object, and read turns that back
            // into null.
            if (model == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // Keys are written in the order waypoints, vehicles, vehicleType, exception, which
            // differs from the constructor order. Read accepts them in any order, so this order
            // only shows in the raw JSON.
            out.name("waypoints");
            // A null list is written as an explicit null, so all four keys always appear in the
            // output.
            if (model.waypoints() == null) {
                out.nullValue();
            } else {
                // Copies the volatile field into a local so it is read once. On a miss, the
                // adapter is requested from Gson by a parameterized List type token and stored for
                // the following fields.
                TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                if (routePlannerErrorDetailsListAdapter == null) {
                    this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                }
                routePlannerErrorDetailsListAdapter.write(out, model.waypoints());
            }
            out.name("vehicles");
            if (model.vehicles() == null) {
                out.nullValue();
            } else {
                TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                if (routePlannerErrorDetailsListAdapter == null) {
                    this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                }
                routePlannerErrorDetailsListAdapter.write(out, model.vehicles());
            }
            // Reuses the waypoints adapter, since all three detail lists share one element type.
            out.name("vehicleType");
            if (model.vehicleType() == null) {
                out.nullValue();
            } else {
                TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                if (routePlannerErrorDetailsListAdapter == null) {
                    this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                }
                routePlannerErrorDetailsListAdapter.write(out, model.vehicleType());
            }
            out.name("exception");
            if (model.exception() == null) {
                out.nullValue();
            } else {
                // Strings need their own adapter because List<String> is a different parameterized
                // type from the details list.
                TypeAdapter<List<String>> stringListAdapter = (TypeAdapter<List<String>>) this.stringListAdapter;
                if (stringListAdapter == null) {
                    this.stringListAdapter = stringListAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
                }
                stringListAdapter.write(out, model.exception());
            }
            out.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public RoutePlannerAddRouteError read(JsonReader in) throws IOException {
            // A top-level JSON null is consumed and yields null instead of an object built from an
            // empty builder.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Values collect in the builder and the object is built only after the closing brace,
            // so fields may arrive in any order.
            RoutePlannerAddRouteError.Builder builder = RoutePlannerAddRouteError.builder();
            while (in.hasNext()) {
                final String name = in.nextName();
                // A null member is consumed and skipped, leaving that builder property untouched.
                // For example, {"waypoints":null,"exception":["x"]} sets only exception.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "waypoints": {
                        TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                        if (routePlannerErrorDetailsListAdapter == null) {
                            this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                        }
                        builder.waypoints(routePlannerErrorDetailsListAdapter.read(in));
                        break;
                    }
                    case "vehicles": {
                        TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                        if (routePlannerErrorDetailsListAdapter == null) {
                            this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                        }
                        builder.vehicles(routePlannerErrorDetailsListAdapter.read(in));
                        break;
                    }
                    case "vehicleType": {
                        TypeAdapter<List<RoutePlannerErrorDetails>> routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) this.routePlannerErrorDetailsListAdapter;
                        if (routePlannerErrorDetailsListAdapter == null) {
                            this.routePlannerErrorDetailsListAdapter = routePlannerErrorDetailsListAdapter = (TypeAdapter<List<RoutePlannerErrorDetails>>) gson.getAdapter(TypeToken.getParameterized(List.class, RoutePlannerErrorDetails.class));
                        }
                        builder.vehicleType(routePlannerErrorDetailsListAdapter.read(in));
                        break;
                    }
                    case "exception": {
                        TypeAdapter<List<String>> stringListAdapter = (TypeAdapter<List<String>>) this.stringListAdapter;
                        if (stringListAdapter == null) {
                            this.stringListAdapter = stringListAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
                        }
                        builder.exception(stringListAdapter.read(in));
                        break;
                    }
                    // Unknown keys are skipped with their whole value, nested objects included, so
                    // extra fields from the server do not stop parsing.
                    default: {
                        in.skipValue();
                    }
                }
            }
            // endObject consumes the closing brace, so the builder is built only after the whole
            // object has been read.
            in.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type when the adapter is printed.
            return "TypeAdapter(" + "RoutePlannerAddRouteError" + ")";
        }
    }
}
