/*
 * Groups phone and email strings in two lists that both start empty.
 */
package com.meldedex.models;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo {
    public List<String> phones = new ArrayList<>();
    public List<String> emails = new ArrayList<>();
}
