/*
 * Declares an empty class with no fields or methods to use.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

public class RoomDBService {
}
