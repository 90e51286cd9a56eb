package com.gartelor.geocoding.versionHandling;

import retrofit2.b_2;
import retrofit2.v.f_2;
import retrofit2.v.i;
import retrofit2.v.r;

public interface VersionApiInterfacr {

    @f_2("versioning/android/")
    b_2<VersionParserClass> versionWithStaticUrl(
            @i("User-Agent") String userAgent,
            @i("X-Android-Package") String xPackage,
            @i("X-Android-Cert") String xCert,
            @r("access_token") String token,
            @r("main") String main,
            @r("deps") String deps
    );
}
