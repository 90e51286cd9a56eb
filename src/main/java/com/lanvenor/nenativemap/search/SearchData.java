/*
 * Holds one search response as a Gson-mapped object, grouping results into separate lists by kind:
 * administrative areas, full-text hits, streets, fast matches, bounding-box hits, coordinates and
 * matched strings. Each annotated field is filled from the JSON key named in its @SerializedName,
 * so renaming a Java field is safe but changing the key string breaks parsing. A key absent from
 * the JSON leaves its list null rather than empty, so callers must null-check every getter.
 */
package com.lanvenor.nenativemap.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchData {
    @SerializedName("country")
    @Expose
    private List<Area> country;
    @SerializedName("state")
    @Expose
    private List<Area> state;
    @SerializedName("city")
    @Expose
    private List<Area> city;
    @SerializedName("district")
    @Expose
    private List<Area> district;
    @SerializedName("area")
    @Expose
    private List<Area> area;
    @SerializedName("postcode")
    @Expose
    private List<Area> postcode;
    /**
     * The JSON key is snake_case while the field is camelCase, so only the annotation ties them
     * together.
     */
    @SerializedName("full_search")
    @Expose
    private List<FullSearch> fullSearch;
    @SerializedName("street")
    @Expose
    private List<Street> street;
    @SerializedName("fast_match")
    @Expose
    private List<FastMatch> fastMatch;
    /**
     * Bounding-box results reuse the FullSearch element type, so both lists are parsed with the
     * same shape.
     */
    @SerializedName("bboxSearch")
    @Expose
    private List<FullSearch> bboxSearch;
    /**
     * The JSON key "coords" differs from the field name, so a search for "coordinates" in the JSON
     * will not find it.
     */
    @SerializedName("coords")
    @Expose
    private List<Coordinates> coordinates;
    @SerializedName("matchedStrings")
    @Expose
    private List<MatchedString> matchedStrings;
    private List<String> responseOrderList;

    public List<Area> getCountry() {
        return country;
    }

    public void setCountry(List<Area> country) {
        this.country = country;
    }

    public List<Area> getState() {
        return state;
    }

    public void setState(List<Area> state) {
        this.state = state;
    }

    public List<Area> getCity() {
        return city;
    }

    public void setCity(List<Area> city) {
        this.city = city;
    }

    public List<Area> getDistrict() {
        return district;
    }

    public void setDistrict(List<Area> district) {
        this.district = district;
    }

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public List<Area> getPostcode() {
        return postcode;
    }

    public void setPostcode(List<Area> postcode) {
        this.postcode = postcode;
    }

    public List<FullSearch> getFullSearch() {
        return fullSearch;
    }

    public void setFullSearch(List<FullSearch> fullSearch) {
        this.fullSearch = fullSearch;
    }

    public List<Street> getStreet() {
        return street;
    }

    public void setStreet(List<Street> street) {
        this.street = street;
    }

    public List<FastMatch> getFastMatch() {
        return fastMatch;
    }

    public void setFastMatch(List<FastMatch> fastMatch) {
        this.fastMatch = fastMatch;
    }

    public List<FullSearch> getBboxSearch() {
        return bboxSearch;
    }

    public void setBboxSearch(List<FullSearch> bboxSearch) {
        this.bboxSearch = bboxSearch;
    }

    public List<Coordinates> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Coordinates> coordinates) {
        this.coordinates = coordinates;
    }

    public List<MatchedString> getMatchedStrings() {
        return matchedStrings;
    }

    public void setMatchedStrings(List<MatchedString> matchedStrings) {
        this.matchedStrings = matchedStrings;
    }

    public List<String> getResponseOrderList() {
        return responseOrderList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through the
     * getter.
     */
    public void setResponseOrderList(List<String> responseOrderList) {
        this.responseOrderList = responseOrderList;
    }
}
