package com.welvera.jubilee.dao;

/** A signed-in mobile user; Login and TakeAppointment create it and keep nothing in it. */
public class Login1 {
}
