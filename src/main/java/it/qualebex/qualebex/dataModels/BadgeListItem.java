/*
 * Empty marker type with no members, implemented by Badge.
 */
package it.qualebex.qualebex.dataModels;

public interface BadgeListItem {
}
