/*
 * Converts a UserDataDeletionResponse to and from JSON through Gson. The concrete class only
 * passes its six values to its superclass. The nested adapter writes all six keys in a fixed order
 * and reads keys in any order into a UserDataDeletionResponse.Builder, finishing with build().
 * Adapters for the member types are looked up lazily from the shared Gson instance and cached in
 * volatile fields that write and read both reuse, so only the first use of each member type pays
 * for the lookup.
 */
package com.renravik.apihelper.datadeletion.modles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The only member is the constructor, which hands the values to
 * $AutoValue_UserDataDeletionResponse in the same order as the accessors declared in
 * UserDataDeletionResponse.
 */
final class AutoValue_UserDataDeletionResponse extends $AutoValue_UserDataDeletionResponse {
  public AutoValue_UserDataDeletionResponse(
      String status,
      String message,
      DeleteGpxData gpx,
      DeleteDevicesData devices,
      DeleteSavedLocationsData savedLocations,
      DeleteAccountsData accounts) {
    super(status, message, gpx, devices, savedLocations, accounts);
  }

  /**
   * Instances come from UserDataDeletionResponse.typeAdapter(gson), and one adapter handles both
   * directions.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<UserDataDeletionResponse> {

    /**
     * Member adapters are resolved through this Gson, so any adapters registered on it also apply
     * to the nested objects.
     */
    private final Gson gson;
    /**
     * Cached adapters stay null until first needed. They are volatile so an adapter cached by one
     * thread is seen by others; if two threads race, each just calls getAdapter and stores an
     * adapter for the same type.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<DeleteGpxData> deleteGpxDataAdapter;
    private volatile TypeAdapter<DeleteDevicesData> deleteDevicesDataAdapter;
    private volatile TypeAdapter<DeleteSavedLocationsData> deleteSavedLocationsDataAdapter;
    private volatile TypeAdapter<DeleteAccountsData> deleteAccountsDataAdapter;

    @SuppressWarnings("unused")
    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter writer, UserDataDeletionResponse object) throws IOException {
      // A null response is written as a JSON null, not as an empty object.
      if (object == null) {
        writer.nullValue();
        return;
      }
      // Every key is emitted, and a null member becomes a JSON null. Whether those null pairs
      // reach the output depends on the writer's serializeNulls setting, because JsonWriter drops
      // a name followed by nullValue when that setting is off.
      writer.beginObject();
      writer.name("status");
      if (object.status() == null) {
        writer.nullValue();
      } else {
        // The field is read once into a local, so the null check and the write use the same
        // reference even if another thread sets the field in between.
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(writer, object.status());
      }
      writer.name("message");
      if (object.message() == null) {
        writer.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
          this.stringAdapter = stringAdapter;
        }
        stringAdapter.write(writer, object.message());
      }
      // Nested objects are delegated to whatever adapter Gson resolves for their class.
      writer.name("gpx");
      if (object.gpx() == null) {
        writer.nullValue();
      } else {
        TypeAdapter<DeleteGpxData> deleteGpxDataAdapter = this.deleteGpxDataAdapter;
        if (deleteGpxDataAdapter == null) {
          this.deleteGpxDataAdapter = deleteGpxDataAdapter = this.gson.getAdapter(DeleteGpxData.class);
          this.deleteGpxDataAdapter = deleteGpxDataAdapter;
        }
        deleteGpxDataAdapter.write(writer, object.gpx());
      }
      writer.name("devices");
      if (object.devices() == null) {
        writer.nullValue();
      } else {
        TypeAdapter<DeleteDevicesData> deleteDevicesDataAdapter = this.deleteDevicesDataAdapter;
        if (deleteDevicesDataAdapter == null) {
          this.deleteDevicesDataAdapter = deleteDevicesDataAdapter = this.gson.getAdapter(DeleteDevicesData.class);
          this.deleteDevicesDataAdapter = deleteDevicesDataAdapter;
        }
        deleteDevicesDataAdapter.write(writer, object.devices());
      }
      writer.name("savedLocations");
      if (object.savedLocations() == null) {
        writer.nullValue();
      } else {
        TypeAdapter<DeleteSavedLocationsData> deleteSavedLocationsDataAdapter = this.deleteSavedLocationsDataAdapter;
        if (deleteSavedLocationsDataAdapter == null) {
          this.deleteSavedLocationsDataAdapter = deleteSavedLocationsDataAdapter = this.gson.getAdapter(DeleteSavedLocationsData.class);
          this.deleteSavedLocationsDataAdapter = deleteSavedLocationsDataAdapter;
        }
        deleteSavedLocationsDataAdapter.write(writer, object.savedLocations());
      }
      writer.name("accounts");
      if (object.accounts() == null) {
        writer.nullValue();
      } else {
        TypeAdapter<DeleteAccountsData> deleteAccountsDataAdapter = this.deleteAccountsDataAdapter;
        if (deleteAccountsDataAdapter == null) {
          this.deleteAccountsDataAdapter = deleteAccountsDataAdapter = this.gson.getAdapter(DeleteAccountsData.class);
          this.deleteAccountsDataAdapter = deleteAccountsDataAdapter;
        }
        deleteAccountsDataAdapter.write(writer, object.accounts());
      }
      writer.endObject();
    }

    @Override
    @SuppressWarnings({"MissingOverride", "MissingCasesInEnumSwitch"})
    public UserDataDeletionResponse read(JsonReader reader) throws IOException {
      // A top-level JSON null is consumed and yields a null response.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      // Values are gathered in a builder, so keys may arrive in any order.
      UserDataDeletionResponse.Builder builder = UserDataDeletionResponse.builder();
      reader.beginObject();
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A member whose value is null is consumed and skipped, so that builder property stays
        // unset rather than being set to null. For example, {"status":"ok","gpx":null} sets only
        // status.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        // A repeated key calls the setter again, so its last occurrence wins.
        switch (_name) {
          case "status": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builder.status(stringAdapter.read(reader));
            break;
          }
          case "message": {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = this.gson.getAdapter(String.class);
              this.stringAdapter = stringAdapter;
            }
            builder.message(stringAdapter.read(reader));
            break;
          }
          case "gpx": {
            TypeAdapter<DeleteGpxData> deleteGpxDataAdapter = this.deleteGpxDataAdapter;
            if (deleteGpxDataAdapter == null) {
              this.deleteGpxDataAdapter = deleteGpxDataAdapter = this.gson.getAdapter(DeleteGpxData.class);
              this.deleteGpxDataAdapter = deleteGpxDataAdapter;
            }
            builder.gpx(deleteGpxDataAdapter.read(reader));
            break;
          }
          case "devices": {
            TypeAdapter<DeleteDevicesData> deleteDevicesDataAdapter = this.deleteDevicesDataAdapter;
            if (deleteDevicesDataAdapter == null) {
              this.deleteDevicesDataAdapter = deleteDevicesDataAdapter = this.gson.getAdapter(DeleteDevicesData.class);
              this.deleteDevicesDataAdapter = deleteDevicesDataAdapter;
            }
            builder.devices(deleteDevicesDataAdapter.read(reader));
            break;
          }
          case "savedLocations": {
            TypeAdapter<DeleteSavedLocationsData> deleteSavedLocationsDataAdapter = this.deleteSavedLocationsDataAdapter;
            if (deleteSavedLocationsDataAdapter == null) {
              this.deleteSavedLocationsDataAdapter = deleteSavedLocationsDataAdapter = this.gson.getAdapter(DeleteSavedLocationsData.class);
              this.deleteSavedLocationsDataAdapter = deleteSavedLocationsDataAdapter;
            }
            builder.savedLocations(deleteSavedLocationsDataAdapter.read(reader));
            break;
          }
          case "accounts": {
            TypeAdapter<DeleteAccountsData> deleteAccountsDataAdapter = this.deleteAccountsDataAdapter;
            if (deleteAccountsDataAdapter == null) {
              this.deleteAccountsDataAdapter = deleteAccountsDataAdapter = this.gson.getAdapter(DeleteAccountsData.class);
              this.deleteAccountsDataAdapter = deleteAccountsDataAdapter;
            }
            builder.accounts(deleteAccountsDataAdapter.read(reader));
            break;
          }
          // Unknown keys are skipped whole, including nested objects or arrays, so extra fields in
          // the input do not stop parsing.
          default: {
            reader.skipValue();
            break;
          }
        }
      }
      // endObject consumes the closing brace. build() then applies whatever checks the builder
      // makes.
      reader.endObject();
      return builder.build();
    }

    @Override
    public String toString() {
      // A fixed display label, "TypeAdapter(UserDataDeletionResponse)".
      return "TypeAdapter(" + "UserDataDeletionResponse" + ")";
    }
  }
}
