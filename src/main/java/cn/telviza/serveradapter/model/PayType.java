/*
 * Marker annotation with no elements; CLASS retention keeps it out of runtime reflection.
 */
package cn.telviza.serveradapter.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface PayType {
}
