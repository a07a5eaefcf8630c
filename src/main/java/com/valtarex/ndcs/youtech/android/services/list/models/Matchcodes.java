/*
 * A string-keyed map of MatchcodesItem values, marked @Parcel for Parceler.
 */
package com.valtarex.ndcs.youtech.android.services.list.models;

import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class Matchcodes extends HashMap<String, MatchcodesItem> {
}
