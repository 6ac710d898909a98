/*
 * Marker interface bounding the controller type that presenters report to.
 */
package com.sylavan.app.contract

interface BaseController
