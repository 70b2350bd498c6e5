/*
 * Data holder that fastjson fills and serializes for getConfig and setConfig; every value is a
 * string, "1" or "0" for switches and decimal text for levels.
 */
package com.evrolor.linyiapp.invokenative;

class LiveConfig {
    public String beautyOn;
    public String camera;
    public String flash;
    public String beautyWhite;
    public String beautyBuffing;
    public String beautyRuddy;
    public String beautyCheekPink;
    public String beautyThinFace;
    public String beautyShortenFace;
    public String beautyBigEye;
    public String pushMirror;
    public String previewMirror;
    public String autoFocus;
}
