package ru.pelraro.mrgservice;

import java.util.ArrayList;

/** A list of values from the SDK's JSON. */
public class MRGSList extends ArrayList<Object> {
}
