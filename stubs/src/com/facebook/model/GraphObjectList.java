// Stand-in for the Facebook SDK 3.x GraphObjectList: a list of Graph objects.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {
}
