#!/bin/sh
# Recompute the pinned closure (needs network to Maven Central for POMs/metadata) and rewrite
# the flat dependency lists of android-libs and android-test-libs.
set -e
cd "$(dirname "$0")"
export ALIGN='{"androidx.lifecycle":"2.8.7","androidx.compose.ui":"1.7.6","androidx.compose.runtime":"1.7.6","androidx.compose.foundation":"1.7.6","androidx.compose.animation":"1.7.6","androidx.compose.material:material-":"1.7.6","androidx.navigation":"2.8.5","androidx.activity":"1.9.3","org.jetbrains.kotlin:kotlin-stdlib":"2.1.20","org.jetbrains.kotlin:kotlin-reflect":"2.1.20","com.squareup.okhttp3":"4.12.0","org.jetbrains.kotlinx:kotlinx-coroutines":"1.10.2","androidx.savedstate":"1.2.1"}'
export EXCLUDE='org\.json:json|org\.jetbrains\.androidx\..*|org\.jetbrains\.compose\.annotation-internal:.*'
export MAIN_ROOTS="androidx.activity:activity-compose androidx.compose.ui:ui-android androidx.compose.foundation:foundation-android androidx.compose.material3:material3-android androidx.navigation:navigation-compose androidx.lifecycle:lifecycle-viewmodel-compose-android com.google.dagger:hilt-android androidx.hilt:hilt-navigation-compose org.orbit-mvi:orbit-viewmodel-android com.squareup.retrofit2:retrofit com.squareup.retrofit2:converter-moshi com.squareup.okhttp3:okhttp com.squareup.okhttp3:logging-interceptor com.squareup.moshi:moshi com.squareup.moshi:moshi-kotlin org.jetbrains.kotlin:kotlin-reflect androidx.datastore:datastore-preferences-android androidx.security:security-crypto androidx.core:core-splashscreen androidx.appcompat:appcompat io.coil-kt:coil-compose com.jakewharton.timber:timber com.badlogicgames.gdx:gdx com.badlogicgames.gdx:gdx-backend-android com.badlogicgames.gdx:gdx-freetype io.socket:socket.io-client com.google.firebase:firebase-messaging com.newrelic.agent.android:android-agent org.jetbrains.kotlinx:kotlinx-coroutines-play-services"
python3 crawl.py \
  androidx.activity:activity-compose:1.9.3 \
  androidx.compose.ui:ui-android:1.7.6 \
  androidx.compose.foundation:foundation-android:1.7.6 \
  androidx.compose.material3:material3-android:1.3.1 \
  androidx.navigation:navigation-compose:2.8.5 \
  androidx.lifecycle:lifecycle-viewmodel-compose-android:2.8.7 \
  com.google.dagger:hilt-android:2.56.2 \
  androidx.hilt:hilt-navigation-compose:1.2.0 \
  org.orbit-mvi:orbit-viewmodel-android:12.0.0 \
  com.squareup.retrofit2:retrofit:2.11.0 \
  com.squareup.retrofit2:converter-moshi:2.11.0 \
  com.squareup.okhttp3:okhttp:4.12.0 \
  com.squareup.okhttp3:logging-interceptor:4.12.0 \
  com.squareup.moshi:moshi:1.15.2 \
  com.squareup.moshi:moshi-kotlin:1.15.2 \
  org.jetbrains.kotlin:kotlin-reflect:2.1.20 \
  androidx.datastore:datastore-preferences-android:1.1.7 \
  androidx.security:security-crypto:1.1.0 \
  androidx.core:core-splashscreen:1.0.1 \
  androidx.appcompat:appcompat:1.7.0 \
  io.coil-kt:coil-compose:2.7.0 \
  com.jakewharton.timber:timber:5.0.1 \
  com.badlogicgames.gdx:gdx:1.13.1 \
  com.badlogicgames.gdx:gdx-backend-android:1.13.1 \
  com.badlogicgames.gdx:gdx-freetype:1.13.1 \
  io.socket:socket.io-client:2.1.1 \
  com.google.firebase:firebase-messaging:24.1.0 \
  com.newrelic.agent.android:android-agent:7.8.2 \
  org.jetbrains.kotlinx:kotlinx-coroutines-play-services:1.10.2 \
  org.robolectric:robolectric:4.18.1 \
  androidx.compose.ui:ui-test-junit4-android:1.7.6 \
  com.squareup.okhttp3:mockwebserver:4.12.0 \
  com.google.dagger:hilt-android-testing:2.56.2 \
  org.robolectric:nativeruntime-dist-compat:1.0.19:force > closure.txt 2> crawl.err
python3 gen_libs.py closure.json
