{
 "theme_cfg": "https://config.example/theme/theme_config.json",
 "wallpaper_cfg": "https://config.example/wallpaper/wallpaper_config.json",
 "theme_version": "https://config.example/theme/version"
}
