package com.velvotia.staffmark;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device geocoder, as the test host and the start launcher play it: under Robolectric no
 * geocoding service answers android.location.Geocoder (its blocking calls wait 15 s and fail, and
 * Robolectric's ShadowGeocoder answers one fixed list, not a place name's blocking lookup). This
 * shadow answers every lookup from the stand-in backend's geocoding (its seeded places), through
 * its Google-shaped endpoint at `staffmark.server.base`. Use with `@Config(shadows = ...)`.
 */
@Implements(Geocoder.class)
public class StandInGeocoder {

  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
    answer("latlng=" + latitude + "," + longitude, maxResults, listener);
  }

  @Implementation
  protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
      double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
    answer("address=" + URLEncoder.encode(locationName, StandardCharsets.UTF_8), maxResults, listener);
  }

  private static void answer(String query, int maxResults, Geocoder.GeocodeListener listener) {
    String base = System.getProperty("staffmark.server.base");
    try (InputStream in = new URL(base + "/maps/api/geocode/json?" + query).openStream()) {
      JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
      List<Address> found = new ArrayList<>();
      for (JsonElement e : answer.getAsJsonArray("results")) {
        if (found.size() < maxResults) found.add(address(e.getAsJsonObject()));
      }
      listener.onGeocode(found);
    } catch (IOException e) {
      listener.onError(e.getMessage());
    }
  }

  /** A Google geocoding result as an Address: its line, coordinates and named components. */
  private static Address address(JsonObject result) {
    Address address = new Address(Locale.US);
    address.setAddressLine(0, result.get("formatted_address").getAsString());
    JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
    address.setLatitude(location.get("lat").getAsDouble());
    address.setLongitude(location.get("lng").getAsDouble());
    for (JsonElement e : result.getAsJsonArray("address_components")) {
      JsonObject component = e.getAsJsonObject();
      String name = component.get("long_name").getAsString();
      switch (component.getAsJsonArray("types").get(0).getAsString()) {
        case "locality": address.setLocality(name); break;
        case "administrative_area_level_1": address.setAdminArea(name); break;
        case "postal_code": address.setPostalCode(name); break;
        case "country":
          address.setCountryName(name);
          address.setCountryCode(component.get("short_name").getAsString());
          break;
        default: break;
      }
    }
    return address;
  }
}
