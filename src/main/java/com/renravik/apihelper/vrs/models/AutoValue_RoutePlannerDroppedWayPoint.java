/*
 * Converts RoutePlannerDroppedWayPoint to and from a JSON object with the members id, name,
 * demand, lat, lng and message. The constructor passes the six values to the superclass. The
 * nested GsonTypeAdapter writes them in that order and reads them back into a
 * RoutePlannerDroppedWayPoint.Builder. Three cached adapters, for String, Integer and Double,
 * cover all six members: id, name and message share one, and lat and lng share another, each
 * fetched from the Gson on first use.
 */
package com.renravik.apihelper.vrs.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePlannerDroppedWayPoint extends $AutoValue_RoutePlannerDroppedWayPoint {
    public AutoValue_RoutePlannerDroppedWayPoint(
            final String id,
            final String name,
            final int demand,
            final double lat,
            final double lng,
            final String message) {
        // Parameter order alone ties values to fields; lat and lng are both double, so swapping
        // them would compile and silently move the point.
        super(
                id,
                name,
                demand,
                lat,
                lng,
                message);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RoutePlannerDroppedWayPoint> {

        private final Gson gson;
        /**
         * One String adapter serves id, name and message; volatile publishes the cached reference
         * across threads.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<Integer> intAdapter;
        private volatile TypeAdapter<Double> doubleAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;
        }

        @Override
        public void write(final JsonWriter jsonWriter, final RoutePlannerDroppedWayPoint object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("id");
            if (object.id() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.id());
            }
            jsonWriter.name("name");
            if (object.name() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.name());
            }
            // demand, lat and lng are written with no null check, so a value of 0 goes out as 0
            // and is never omitted.
            jsonWriter.name("demand");
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
                this.intAdapter = intAdapter = this.gson.getAdapter(Integer.class);
            }
            intAdapter.write(jsonWriter, object.demand());
            jsonWriter.name("lat");
            // Gson's Double adapter rejects NaN and infinite values unless the Gson allows special
            // floating-point values, so such a lat throws here after part of the object has
            // already been written.
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
                this.doubleAdapter = doubleAdapter = this.gson.getAdapter(Double.class);
            }
            doubleAdapter.write(jsonWriter, object.lat());
            jsonWriter.name("lng");
            // The lat step has just filled doubleAdapter, so this check finds it set and does not
            // repeat the lookup.
            TypeAdapter<Double> tmpDoubleAdapter = this.doubleAdapter;
            if (tmpDoubleAdapter == null) {
                this.doubleAdapter = tmpDoubleAdapter = this.gson.getAdapter(Double.class);
            }
            tmpDoubleAdapter.write(jsonWriter, object.lng());
            jsonWriter.name("message");
            if (object.message() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.message());
            }
            jsonWriter.endObject();
        }

        @Override
        public RoutePlannerDroppedWayPoint read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            final RoutePlannerDroppedWayPoint.Builder builder = RoutePlannerDroppedWayPoint.builder();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A null member is skipped, so a null demand, lat or lng never reaches
                // builder.demand, builder.lat or builder.lng.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "id": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.id((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    case "name": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.name((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    // The Integer adapter reads through nextInt, so 3 is accepted while 2.5 throws
                    // rather than being truncated to 2.
                    case "demand": {
                        TypeAdapter<Integer> intAdapter = this.intAdapter;
                        if (intAdapter == null) {
                            this.intAdapter = intAdapter = this.gson.getAdapter(Integer.class);
                        }
                        builder.demand((Integer) intAdapter.read(jsonReader));
                        break;
                    }
                    // The Double adapter reads with nextDouble, which accepts any JSON number and
                    // also a quoted numeric string such as "59.9".
                    case "lat": {
                        TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
                        if (doubleAdapter == null) {
                            this.doubleAdapter = doubleAdapter = this.gson.getAdapter(Double.class);
                        }
                        builder.lat((Double) doubleAdapter.read(jsonReader));
                        break;
                    }
                    case "lng": {
                        TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
                        if (doubleAdapter == null) {
                            this.doubleAdapter = doubleAdapter = this.gson.getAdapter(Double.class);
                        }
                        builder.lng((Double) doubleAdapter.read(jsonReader));
                        break;
                    }
                    case "message": {
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
                        }
                        builder.message((String) stringAdapter.read(jsonReader));
                        break;
                    }
                    // Members outside these six names are consumed whole and ignored.
                    default: {
                        jsonReader.skipValue();
                        break;
                    }
                }
            }
            jsonReader.endObject();
            return builder.build();
        }

        @Override
        public String toString() {
            return "TypeAdapter(RoutePlannerDroppedWayPoint)";
        }
    }
}
