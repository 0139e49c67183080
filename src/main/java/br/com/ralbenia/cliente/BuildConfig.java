package br.com.ralbenia.cliente;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solusappv2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "samp";
  public static final int COOP_ID = 1;
  public static final String VERSION_NAME = "2.32.0";
  public static final int VERSION_CODE = 3145801;
  public static final String DEEP_LINK_SCHEME = "app.cliente";
  public static final String SERVER_URL = "https://app.healthplan.example/apps";
  public static final String SERVER_URL_DEV = "https://app-dev.healthplan.example/apps";
  public static final String SERVER_URL_HML = "https://app-hml.healthplan.example/apps";
  public static final boolean DESENVOLVIMENTO = false;
  public static final boolean HOMOLOGACAO = false;
  public static final int HOMOLOGACAO_VERSAO = 1;
}
