/*
 * Empty interface with no methods, usable only as a marker type.
 */
package com.cytano.kidapps.global.utils.interfaces;

public interface IActivity {

}
