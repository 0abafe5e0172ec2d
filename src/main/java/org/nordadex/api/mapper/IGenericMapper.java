/*
 * Single-method contract converting one source object of type S into a target of type T.
 */
package org.nordadex.api.mapper;

public interface IGenericMapper<S, T> {

	T map(S sourceObject);
}
