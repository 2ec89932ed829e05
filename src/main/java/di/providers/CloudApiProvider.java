package di.providers;

import typeutil.FromJson;
import typeutil.JsonWriter;
import typeutil.ToJson;

import com.squareup.moshi.AdapterMethodsFactory;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.b_2;
import com.squareup.moshi.c_2;
import com.squareup.moshi.d_2;
import com.squareup.moshi.e_2;

import api.CloudApi;
import converter.MoshiConverterFactory;
import http.HttpUrl;
import http.OkHttpClient;
import jsonutil.JsonUtil;
import rest.BuiltInConverters;
import rest.Platform;
import rest.Retrofit;
import rest.ServiceProxyHandler;
import ui.Provider;

import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.remotedata.di.NetCloudModule;

import checks.Checks;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class CloudApiProvider implements Provider {

  public final Provider delegate;

  public final int id;

  public CloudApiProvider(Provider delegate, int id) {
    this.id = id;
    this.delegate = delegate;
  }

  @Override
  public Object get() {
    // Id 0 returns the tariff plans DAO from the database. Any other id builds the API from the
    // delegate's OkHttpClient.
    switch (this.id) {
      case 0:
        CloudDatabase db = (CloudDatabase)this.delegate.get();
        Checks.checkNotNullParameter(db, "database");
        Object object = db.tariffPlansDao();
        Objects.requireNonNull(object, "Cannot return null from a non-@Nullable @Provides method");
        return object;
      default:
        OkHttpClient client = (OkHttpClient)this.delegate.get();
        Object obj = provideCloudApi(client);
        return obj;
    }
  }

  /**
   * Builds Moshi with the BigDecimal adapter, then a Retrofit instance and a CloudApi proxy. Bad
   * adapter signatures or setup throw IllegalArgumentException.
   */
  public static CloudApi provideCloudApi(OkHttpClient okHttpClient) {
    Checks.checkNotNullParameter(okHttpClient, "okHttpClient");
    Moshi.Builder builder = new Moshi.Builder();
    NetCloudModule.BigDecimalAdapter instance = NetCloudModule.BigDecimalAdapter.INSTANCE;
    ArrayList<AdapterMethodsFactory.AdapterMethod> toJsonAdapters = new ArrayList<>();
    ArrayList<AdapterMethodsFactory.AdapterMethod> fromJsonAdapters = new ArrayList<>();
    // Walks the adapter class and its superclasses, stopping before Object, so inherited annotated
    // methods register too.
    for (Class c = NetCloudModule.BigDecimalAdapter.class; c != Object.class; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (method.isAnnotationPresent(ToJson.class)) {
          method.setAccessible(true);
          AdapterMethodsFactory.AdapterMethod binding3;
          Type returnType3 = method.getGenericReturnType();
          Type[] parameterTypes3 = method.getGenericParameterTypes();
          Annotation[][] parameterAnnotations3 = method.getParameterAnnotations();
          // Accepted forms are (JsonWriter, value, adapters...) returning void, or a single
          // parameter with a non-void return; anything else throws.
          if (parameterTypes3.length < 2 || parameterTypes3[0] != JsonWriter.class || returnType3 != Void.TYPE || !AdapterMethodsFactory.parametersAreJsonAdapters(2, parameterTypes3)) {
            if (parameterTypes3.length != 1 || returnType3 == Void.TYPE) {
              throw new IllegalArgumentException("Unexpected signature for " + method + ".\n" +
                  "@ToJson method signatures may have one of the following structures:\n" +
                  "    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n" +
                  "    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" +
                  "    <any access modifier> R toJson(T value) throws <any>;\n");
            }
            Set qualifierAnnotations3 = JsonUtil.jsonAnnotations(method.getAnnotations());
            Set parameterQualifiers = JsonUtil.jsonAnnotations(parameterAnnotations3[0]);
            binding3 = new c_2(parameterTypes3[0], parameterQualifiers, instance, method, parameterTypes3.length, 1, JsonUtil.hasNullable(parameterAnnotations3[0]), parameterTypes3, returnType3, parameterQualifiers, qualifierAnnotations3);
          } else {
            binding3 = new b_2(parameterTypes3[1], JsonUtil.jsonAnnotations(parameterAnnotations3[1]), instance, method, parameterTypes3.length, 2, true);
          }
          // Methods with the same type and qualifier annotations conflict. For example, two
          // unqualified BigDecimal writers throw here.
          AdapterMethodsFactory.AdapterMethod conflicting3 = AdapterMethodsFactory.get(toJsonAdapters, binding3.type, binding3.annotations);
          if (conflicting3 == null) {
            toJsonAdapters.add(binding3);
          } else {
            throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + conflicting3.method + "\n    " + binding3.method);
          }
        }
        if (method.isAnnotationPresent(FromJson.class)) {
          method.setAccessible(true);
          Type returnType = method.getGenericReturnType();
          AdapterMethodsFactory.AdapterMethod binding2;
          Set qualifierAnnotations2 = JsonUtil.jsonAnnotations(method.getAnnotations());
          Type[] parameterTypes2 = method.getGenericParameterTypes();
          Annotation[][] parameterAnnotations2 = method.getParameterAnnotations();
          // Accepted forms are (JsonReader, adapters...) returning a value, or a single parameter
          // with a non-void return.
          if (parameterTypes2.length < 1 || parameterTypes2[0] != JsonReader.class || returnType == Void.TYPE || !AdapterMethodsFactory.parametersAreJsonAdapters(1, parameterTypes2)) {
            if (parameterTypes2.length != 1 || returnType == Void.TYPE) {
              throw new IllegalArgumentException("Unexpected signature for " + method + ".\n" +
                  "@FromJson method signatures may have one of the following structures:\n" +
                  "    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n" +
                  "    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" +
                  "    <any access modifier> R fromJson(T value) throws <any>;\n");
            }
            Set parameterQualifiers2 = JsonUtil.jsonAnnotations(parameterAnnotations2[0]);
            binding2 = new e_2(returnType, qualifierAnnotations2, instance, method, parameterTypes2.length, 1, JsonUtil.hasNullable(parameterAnnotations2[0]), parameterTypes2, returnType, parameterQualifiers2, qualifierAnnotations2);
          } else {
            binding2 = new d_2(returnType, qualifierAnnotations2, instance, method, parameterTypes2.length, 1, true);
          }
          // The same conflict rule as for @ToJson applies, keyed on the return type and the
          // method's qualifiers.
          AdapterMethodsFactory.AdapterMethod conflicting2 = AdapterMethodsFactory.get(fromJsonAdapters, binding2.type, binding2.annotations);
          if (conflicting2 == null) {
            fromJsonAdapters.add(binding2);
          } else {
            throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + conflicting2.method + "\n    " + binding2.method);
          }
        }
      }
    }
    if (toJsonAdapters.isEmpty() && fromJsonAdapters.isEmpty()) {
      throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on " +
          NetCloudModule.BigDecimalAdapter.class.getName());
    }
    // The factory must be added before the Moshi instance is built from the builder.
    builder.add(new AdapterMethodsFactory(toJsonAdapters, fromJsonAdapters));
    Moshi moshi = new Moshi(builder);
    Platform platform = Platform.CURRENT;
    ArrayList callAdapterFactories = new ArrayList();
    ArrayList converterFactories = new ArrayList();
    HttpUrl.Builder url = new HttpUrl.Builder();
    url.parse(null, "https://api.service.example/");
    HttpUrl baseUrl = url.build();

    List<String> pathSegments = baseUrl.pathSegments;
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: "+baseUrl);
    }

    converterFactories.add(new MoshiConverterFactory(moshi, false, false, false));

    Executor callbackExecutor = platform.callbackExecutor();

    // No custom call adapters are given, so only the platform defaults, bound to its callback
    // executor, are used.
    ArrayList callAdapterFactories2 = new ArrayList(callAdapterFactories);
    callAdapterFactories2.addAll(platform.callAdapterFactories(callbackExecutor));

    // Capacity covers BuiltInConverters plus both lists. Order matters: built-ins first, then
    // Moshi, then platform converters, and the first factory able to convert a type wins.
    ArrayList list = new ArrayList(1+converterFactories.size()+platform.converterFactoriesSize());
    list.add(new BuiltInConverters());
    list.addAll(converterFactories);
    list.addAll(platform.converterFactories());

    // Read-only views, so holders of these lists cannot add or remove factories.
    List converterFactories2 = Collections.unmodifiableList(list);
    List adapterFactories = Collections.unmodifiableList(callAdapterFactories2);

    Retrofit retrofit = new Retrofit(okHttpClient, baseUrl, converterFactories2, adapterFactories, callbackExecutor, false);
    Class<CloudApi> service = CloudApi.class;
    // Proxy needs an interface, and the service may not inherit methods from other interfaces.
    if (!service.isInterface()) throw new IllegalArgumentException("API declarations must be interfaces.");
    if (service.getInterfaces().length > 0) throw new IllegalArgumentException("API interfaces must not extend other interfaces.");

    // With eager validation, each non-default, non-static method is parsed now, so a bad
    // declaration fails here instead of on first call.
    if (retrofit.validateEagerly) {
      for (Method m : service.getDeclaredMethods()) {
        if (platform.isDefaultMethod(m)) {
          continue;
        }
        if (Modifier.isStatic(m.getModifiers())) {
          continue;
        }
        retrofit.loadServiceMethod(m);
      }
    }
    // Every CloudApi call is routed to ServiceProxyHandler.
    Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new ServiceProxyHandler(retrofit, service));

    Object object = proxy;
    Checks.checkNotNullExpressionValue(object, "Builder()\n            .b\u2026ate(CloudApi::class.java)");
    return (CloudApi)proxy;
  }
}
