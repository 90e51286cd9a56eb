/*
 * Serializes RoutePlannerDebug, a pair of double timings, to JSON and back with a Gson TypeAdapter
 * that caches one Double adapter for both fields. Write emits distanceMatrixCalcTime and then
 * solverCalcTime. Read fills a builder in whatever order the keys appear, skipping nulls and
 * unknown keys.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerDebug extends $AutoValue_RoutePlannerDebug {

    /**
     * Both values are primitives, so neither can be null in the object.
     */
    public AutoValue_RoutePlannerDebug(
            final double solverCalcTime,
            final double distanceMatrixCalcTime) {
        super(solverCalcTime, distanceMatrixCalcTime);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerDebug> {

        private final Gson gson;
        /**
         * A single Double adapter serves both fields; it is fetched from Gson on first use.
         */
        private volatile TypeAdapter<Double> doubleAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter out, RoutePlannerDebug model) throws IOException {
            if (model == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // Both primitives are boxed and written with no null check. Unless Gson allows special
            // floating-point values, a NaN or infinite time makes this write throw.
            out.name("distanceMatrixCalcTime");
            TypeAdapter<Double> doubleAdapter = (TypeAdapter<Double>) this.doubleAdapter;
            if (doubleAdapter == null) {
                this.doubleAdapter = doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            doubleAdapter.write(out, model.distanceMatrixCalcTime());
            out.name("solverCalcTime");
            // The field was filled just above, so this check finds it set and no second lookup
            // happens.
            doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
                this.doubleAdapter = doubleAdapter = gson.getAdapter(Double.class);
            }
            doubleAdapter.write(out, model.solverCalcTime());
            out.endObject();
        }

        @SuppressWarnings("unchecked")
        @Override
        public RoutePlannerDebug read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            RoutePlannerDebug.Builder builder = RoutePlannerDebug.builder();
            while (in.hasNext()) {
                final String name = in.nextName();
                // A null value leaves that builder property unset. For example,
                // {"solverCalcTime":null,"distanceMatrixCalcTime":1.5} sets only
                // distanceMatrixCalcTime, to 1.5.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "distanceMatrixCalcTime": {
                        TypeAdapter<Double> doubleAdapter = (TypeAdapter<Double>) this.doubleAdapter;
                        if (doubleAdapter == null) {
                            this.doubleAdapter = doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
                        }
                        // Gson's Double adapter also accepts a number written as a JSON string,
                        // such as "1.5".
                        builder.distanceMatrixCalcTime(doubleAdapter.read(in));
                        break;
                    }
                    case "solverCalcTime": {
                        TypeAdapter<Double> doubleAdapter = (TypeAdapter<Double>) this.doubleAdapter;
                        if (doubleAdapter == null) {
                            this.doubleAdapter = doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
                        }
                        builder.solverCalcTime(doubleAdapter.read(in));
                        break;
                    }
                    // Unknown keys are skipped together with their whole value.
                    default: {
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            // Names the handled type when the adapter is printed.
            return "TypeAdapter(" + "RoutePlannerDebug" + ")";
        }
    }
}
