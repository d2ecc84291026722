package service;

// Retrofit service RequestManager creates; the server info itself goes through OkHttp
public interface ServerService {
}
